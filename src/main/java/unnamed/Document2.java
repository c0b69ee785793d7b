package unnamed;

import geometry.Point32;
import geometry.Transform;

import org.jogamp.vecmath.Vector3d;

/**
 * An object of the scene: its name and its placement. Its properties (the placement among them) can be taken as a
 * PropertyMap and given back.
 */
public class Document2 {

    /** The key of the placement (a Transform) in a property map. */
    public static final String TRANSFORM = "transform";

    private String name;
    private final Transform transform = new Transform();

    public Document2() {
        transform.setIdentity();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A copy of the object's properties as they are now, its placement among them. */
    public PropertyMap getPropertyMap() {
        PropertyMap map = new PropertyMap();
        map.put(TRANSFORM, new Transform(transform));
        return map;
    }

    /**
     * Places the object at the placement stored in {@code base} (where it has none, the current one) followed by
     * {@code delta}. The callers' update options don't change the placement.
     */
    public void applyTransform(Transform delta, PropertyMap base, boolean... updates) {
        Object stored = base != null ? base.get(TRANSFORM) : null;
        Transform result = new Transform(stored instanceof Transform ? (Transform) stored : transform);
        result.mul(delta);
        transform.set(result);
    }

    /** Where the object's placement puts its origin. */
    public Point32 getOrigin() {
        Vector3d origin = new Vector3d();
        transform.get(origin);
        return new Point32(origin);
    }
}
