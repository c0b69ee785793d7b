package unnamed;

import geometry.Point32;
import geometry.Vector3;

/**
 * The coordinate profile in use: display coordinates have Z up (x east, y north), model coordinates Y up. Each
 * conversion takes whether to convert at all.
 */
public class Profile {

    /** The model point of the display point (x, y, z). */
    public Point32 toModel(double x, double y, double z, boolean convert) {
        return convert ? new Point32(x, z, -y) : new Point32(x, y, z);
    }

    /** The display point of the model point (x, y, z). */
    public Point32 toDisplay(double x, double y, double z, boolean convert) {
        return convert ? new Point32(x, -z, y) : new Point32(x, y, z);
    }

    /** The display (global) vector of the model vector {@code v}. */
    public Vector3 toGlobal(Vector3 v, boolean convert) {
        Point32 p = toDisplay(v.x, v.y, v.z, convert);
        return new Vector3(p.x, p.y, p.z);
    }
}
