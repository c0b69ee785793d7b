/*
 * Holds a point-cloud splat's centre as three final floats. getCenter builds a new Point32 on
 * every call, so changing a returned point never changes the splat.
 */
package unnamed;

/** A Gaussian splat of a point cloud: its centre. */
public class Gaussian {
    public final float x;
    public final float y;
    public final float z;

    public Gaussian(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public geometry.Point32 getCenter() {
        return new geometry.Point32(x, y, z);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }
}
