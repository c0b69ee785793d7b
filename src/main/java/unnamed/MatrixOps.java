package unnamed;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Matrix4d;

import geometry.Transform;

/** Products of transforms and matrices. */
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
                result.mul((Transform3D) part);
            } else if (part instanceof Matrix4d) {
                result.mul(new Transform3D((Matrix4d) part));
            }
        }
        return result;
    }

    /** The product of the transforms, left to right; a null transform counts as the identity. */
    public static Transform multiply(Transform[] transforms) {
        return compose(transforms);
    }
}
