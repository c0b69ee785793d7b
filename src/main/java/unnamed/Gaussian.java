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
}
