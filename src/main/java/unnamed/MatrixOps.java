package unnamed;

import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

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

    /** The placement whose axes are {@code x}, {@code y}, {@code z} and whose origin is {@code origin}. */
    public static Transform build(Vector3 x, Vector3 y, Vector3 z, Point32 origin) {
        return new Transform(new double[] {
            x.x, y.x, z.x, origin.x,
            x.y, y.y, z.y, origin.y,
            x.z, y.z, z.z, origin.z,
            0, 0, 0, 1});
    }

    public static Transform invert(Transform transform) {
        Transform result = new Transform();
        result.invert(transform);
        return result;
    }
}
