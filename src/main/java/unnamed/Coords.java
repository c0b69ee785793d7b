package unnamed;

import geometry.Point32;
import geometry.Transform;

/** Conversions between points, placements and their stored forms (a pose is a row-major 4x4 matrix). */
public final class Coords {
    private Coords() {
    }

    public static Point32 of(double x, double y, double z) {
        return new Point32(x, y, z);
    }

    public static Point32 fromPoint(Point32 point) {
        return new Point32(point);
    }

    public static double[] fromTransform(Transform t) {
        double[] pose = new double[16];
        for (int i = 0; i < 16; i++) {
            pose[i] = t.getElement(i / 4, i % 4);
        }
        return pose;
    }

    public static Transform toTransform(double[] pose) {
        return pose == null ? MatrixOps.identity() : new Transform(pose);
    }
}
