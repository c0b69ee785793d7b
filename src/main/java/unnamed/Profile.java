package unnamed;

import geometry.Transform;

/** A measurement profile: the coordinate system measurements are given in. */
public class Profile {

    private final Transform transform;

    /** A profile whose coordinates are the model's, taken through {@code transform}. */
    public Profile(Transform transform) {
        this.transform = transform;
    }

    /** The transform from model to profile coordinates or, with {@code inverse}, back. */
    public Transform getTransform(boolean inverse) {
        Transform result = new Transform();
        result.set(transform);
        if (inverse) {
            result.invert();
        }
        return result;
    }
}
