package unnamed;

import geometry.Transform;

/** The open project document: its items and where it lies in the world. */
public class Document3 {
    private final Transform transform = MatrixOps.identity();

    /** The document's placement in the world, or a copy of it. */
    public Transform getTransform(boolean copy) {
        if (!copy) {
            return transform;
        }
        Transform t = new Transform();
        t.set(transform);
        return t;
    }
}
