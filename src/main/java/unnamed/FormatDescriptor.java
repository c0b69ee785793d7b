package unnamed;

import geometry.Transform;
import geometry.Vector3;

/** A coordinate format: a coordinate system, shifted by an offset where one is given, with its description. */
public class FormatDescriptor extends CoordinateSystem {
    private final String description;

    public FormatDescriptor(Transform transform, Vector3 offset, FormatType type, String name, String description) {
        super(shifted(transform, offset), type, name);
        this.description = description;
    }

    private static Transform shifted(Transform transform, Vector3 offset) {
        if (offset == null) {
            return transform;
        }
        Transform result = new Transform();
        result.setTranslation(offset);
        if (transform != null) {
            result.mul(transform);
        }
        return result;
    }

    public String getDescription() {
        return description;
    }
}
