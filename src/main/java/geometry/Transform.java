package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 placement: rotation and scale with a translation in m03, m13, m23. */
public class Transform extends Matrix4d {
    private static final long serialVersionUID = 1L;

    public Transform() {
    }

    public Transform(double[] values) {
        super(values);
    }

    /** A copy of {@code other}. */
    public Transform(Transform other) {
        super(other);
    }
}
