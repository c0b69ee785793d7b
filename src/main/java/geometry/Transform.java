package geometry;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3f;

/**
 * A 4x4 affine transform (rotation, scale and translation) in double precision; the translation stands in m03,
 * m13, m23.
 */
public class Transform extends Matrix4d {
    private static final long serialVersionUID = 1L;

    /** The identity. */
    public Transform() {
        super();
        setIdentity();
    }

    public Transform(Matrix4d matrix) {
        super(matrix);
    }

    /** A copy of {@code other}. */
    public Transform(Transform other) {
        super(other);
    }

    /** From 16 row-major values. */
    public Transform(double[] values) {
        super(values);
    }

    /** Transforms the points of {@code xyz} (x, y, z triples) in place. */
    public void apply(float[] xyz) {
        Point3f point = new Point3f();
        for (int i = 0; i + 2 < xyz.length; i += 3) {
            point.set(xyz[i], xyz[i + 1], xyz[i + 2]);
            transform(point);
            xyz[i] = point.x;
            xyz[i + 1] = point.y;
            xyz[i + 2] = point.z;
        }
    }
}
