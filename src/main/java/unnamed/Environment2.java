package unnamed;

import geometry.Transform;
import geometry.Vector3;

/** Directions between the coordinates of documents placed in one scene. */
public final class Environment2 {

    private Environment2() {
    }

    /** {@code direction} given in {@code from}'s coordinates, in {@code to}'s (through the world). */
    public static Vector3 project(Vector3 direction, Document3 from, Document3 to) {
        Vector3 result = new Vector3(direction);
        if (from == to) {
            return result;
        }
        if (from != null) {
            from.getTransform(false).transform(result);
        }
        if (to != null) {
            Transform inverse = to.getTransform(true);
            inverse.invert();
            inverse.transform(result);
        }
        return result;
    }
}
