package unnamed;

import geometry.Point32;
import geometry.Vector3;

/**
 * Stand-in for the camera of the program's 3D views, which are not rebuilt here: where it is, what it looks at,
 * and which way is up, fixed.
 */
public class ViewCamera {

    private final Vector3 position = new Vector3(0, 0, 10);
    private final Point32 center = new Point32();
    private final Vector3 up = new Vector3(0, 1, 0);

    /** Copies the camera's position, the point it looks at and its up direction into the given ones (if given). */
    public void getView(Vector3 position, Point32 center, Vector3 up, Object unused) {
        if (position != null) {
            position.set(this.position);
        }
        if (center != null) {
            center.set(this.center);
        }
        if (up != null) {
            up.set(this.up);
        }
    }
}
