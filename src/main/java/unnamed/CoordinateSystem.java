package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

/**
 * A coordinate system the program shows and takes coordinates in: the transform from the model's coordinates
 * into it (none: the model's own). Every system made is registered, and the import and position dialogs offer them.
 */
public class CoordinateSystem {
    private static final List<CoordinateSystem> systems = new CopyOnWriteArrayList<>();

    private final Transform transform;
    private final FormatType type;
    private final String name;

    public CoordinateSystem(Transform transform, FormatType type, String name) {
        this.transform = transform;
        this.type = type;
        this.name = name;
        systems.add(this);
    }

    /** The systems made so far; with {@code userDefined} only those the user defined. */
    public static CoordinateSystem[] getFormats(boolean userDefined) {
        return systems.stream().filter(s -> !userDefined || s.type == FormatType.USER_DEFINED)
                .toArray(CoordinateSystem[]::new);
    }

    /** The system the program starts in: the first one made, or null while there is none. */
    public static CoordinateSystem getDefault() {
        return systems.isEmpty() ? null : systems.get(0);
    }

    /** The transform from model coordinates into this system; identity when there is none. */
    public Transform getTransform() {
        Transform result = new Transform();
        if (transform != null) {
            result.set(transform);
        }
        return result;
    }

    /** The model point {@code (x, y, z)} in {@code system}'s coordinates; a null system is the model's own. */
    public static Point32 toSystem(double x, double y, double z, CoordinateSystem system) {
        Point32 point = new Point32(x, y, z);
        if (system != null) {
            system.getTransform().transform(point);
        }
        return point;
    }

    /** The vector given in {@code system}'s coordinates as one in the model's. */
    public static Vector3 toModel(Vector3 vector, CoordinateSystem system) {
        if (system != null) {
            Transform inverse = system.getTransform();
            inverse.invert();
            inverse.transform(vector);
        }
        return vector;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
