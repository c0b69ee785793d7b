package geometry;

import org.jogamp.vecmath.Matrix4f;

/** A 4x4 float matrix: rotation in the upper 3x3, translation in m03, m13, m23. */
public class Matrix4 extends Matrix4f {

    public Matrix4() {
        super();
    }

    public Matrix4(Matrix4f other) {
        super(other);
    }
}
