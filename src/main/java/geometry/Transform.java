package geometry;

import org.jogamp.vecmath.Matrix4d;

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

    public Transform(double[] values) {
        super(values);
    }
}
