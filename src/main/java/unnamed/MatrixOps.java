package unnamed;

import geometry.Transform;

/** Products and inverses of placements. */
public final class MatrixOps {

    private MatrixOps() {
    }

    /** The product of {@code transforms} from left to right. */
    public static Transform multiply(Transform[] transforms) {
        Transform result = new Transform();
        result.setIdentity();
        for (Transform t : transforms) {
            result.mul(t);
        }
        return result;
    }

    public static Transform invert(Transform transform) {
        Transform result = new Transform();
        result.invert(transform);
        return result;
    }
}
