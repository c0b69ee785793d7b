package unnamed;

import geometry.Vector3;

/** Conversions between points, placements and their stored forms (a pose is a row-major 4x4 matrix). */
public final class Coords {
    private Coords() {
    }

    /** The display coordinates of the model point (x, y, z), in the profile in use. */
    public static Vector3 convert(double x, double y, double z) {
        return AppContext3.getInstance().getProfile().toGlobal(new Vector3(x, y, z), true);
    }
}
