package unnamed;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Matrix4d;

import geometry.AffineMatrix;
import geometry.Locatable;
import geometry.Point32;
import geometry.Transform;

/** Products of transforms and matrices; building and applying placements. */
public final class MatrixOps {

    private MatrixOps() {
    }

    /**
     * The product of the given parts, left to right ({@code parts[0] * parts[1] * ...}); each part is a
     * transform or a 4x4 matrix; a null part counts as the identity.
     */
    public static Transform compose(Object[] parts) {
        Transform result = new Transform();
        for (Object part : parts) {
            if (part instanceof Transform3D) {
                Matrix4d matrix = new Matrix4d();
                ((Transform3D) part).get(matrix);
                result.mul(matrix);
            } else if (part instanceof Matrix4d) {
                result.mul((Matrix4d) part);
            }
        }
        return result;
    }

    /** The product of the transforms, left to right; a null transform counts as the identity. */
    public static Transform multiply(Transform[] transforms) {
        return compose(transforms);
    }

    public static Transform identity() {
        return new Transform();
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
