package unnamed;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;

/** Conversions between points, placements and their stored forms (a pose is a row-major 4x4 matrix). */
public final class Coords {
    private Coords() {
    }

    /** The display coordinates of the model point (x, y, z), in the profile in use. */
    public static Vector3 convert(double x, double y, double z) {
        return AppContext3.getInstance().getProfile().toGlobal(new Vector3(x, y, z), true);
    }

    /** The vector from the origin to {@code point}. */
    public static Vector32 toVector(Point32 point) {
        return new Vector32((float) point.x, (float) point.y, (float) point.z);
    }
}
