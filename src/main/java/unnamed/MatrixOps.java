package unnamed;

import geometry.AffineMatrix;
import geometry.Locatable;
import geometry.Point32;
import geometry.Transform;

/** Building and applying placements. */
public final class MatrixOps {
    private MatrixOps() {
    }

    public static Transform identity() {
        Transform t = new Transform();
        t.setIdentity();
        return t;
    }

    /** The point (x, y, z) placed by {@code t}. */
    public static Point32 transformPoint(double x, double y, double z, Transform t) {
        Point32 p = new Point32(x, y, z);
        t.transform(p);
        return p;
    }

    /** The rotation of the quaternion {@code q} (w, x, y, z). */
    public static AffineMatrix toMatrix(float[] q) {
        return Config2.quaternionToMatrix(q[0], q[1], q[2], q[3]);
    }

    /** Rotates {@code t} by {@code m} before its translation. */
    public static void multiply(Transform t, AffineMatrix m) {
        Transform r = identity();
        r.setRotationScale(m);
        t.mul(r);
    }

    public static void applyMatrix(Transform t, AffineMatrix m) {
        multiply(t, m);
    }

    /** Moves {@code t} by {@code offset}. */
    public static void applyTranslation(Transform t, Locatable offset) {
        t.m03 += offset.getX();
        t.m13 += offset.getY();
        t.m23 += offset.getZ();
    }

    public static void translate(Transform t, Locatable offset) {
        applyTranslation(t, offset);
    }
}
