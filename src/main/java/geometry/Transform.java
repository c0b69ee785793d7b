package geometry;

import org.jogamp.vecmath.Matrix4d;

import org.jogamp.java3d.Transform3D;

/** A 4x4 affine transform (rotation, scale and translation) in double precision. */
public class Transform extends Transform3D {

    public Transform() {
        super();
    }

    public Transform(Matrix4d matrix) {
        super(matrix);
    }

    /** A copy of {@code other}. */
    public Transform(Transform other) {
        super(other);
    }
}
