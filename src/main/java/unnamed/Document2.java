package unnamed;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;

import org.jogamp.vecmath.Vector3d;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of the scene: its name and description, its placement relative to its parent, and the model items it
 * holds. Its properties (the placement among them) can be taken as a PropertyMap and given back.
 */
public class Document2 {

    /** The key of the placement (a Transform) in a property map. */
    public static final String TRANSFORM = "transform";

    private String name;
    private String description;
    private Document2 parent;
    private final Transform transform = new Transform();
    private final List<ModelItem> items = new ArrayList<>();
    private final List<ComboItem> comboItems = new ArrayList<>();
    private boolean editing;
    private boolean shown = true;

    public Document2() {
        transform.setIdentity();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Whether a dialog is editing the object's placement (its changes are then the dialog's own). */
    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isShown() {
        return shown;
    }

    /** Shows or hides the object in the views. */
    public void setShown(boolean shown, boolean refresh) {
        this.shown = shown;
        if (refresh) {
            MainFrame2.dispatch(this);
        }
    }

    /** Brings the object before the user in the views. */
    public void focus() {
        MainFrame2.dispatch(this);
    }

    /** The placement stored in {@code properties} (or the object's now) as a matrix. */
    public Matrix4 getMatrix(PropertyMap properties) {
        return Holder.computeBasis(properties, this);
    }

    /** The key the project knows the object by: its name. */
    public String getKey() {
        return name;
    }

    /** The variants the object can take. */
    public List<ComboItem> getComboItems() {
        return comboItems;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Document2 getParent() {
        return parent;
    }

    public void setParent(Document2 parent) {
        this.parent = parent;
    }

    public List<? extends ModelItem> getItems() {
        return items;
    }

    /** The placement relative to the parent. */
    public Matrix4 getLocalMatrix() {
        return new Matrix4(transform);
    }

    /** The placement in the scene: the parents' placements applied. */
    public Matrix4 getWorldMatrix() {
        Matrix4 matrix = getLocalMatrix();
        if (parent != null) {
            Matrix4 world = parent.getWorldMatrix();
            world.mul(matrix);
            return world;
        }
        return matrix;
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
        Transform result = Holder.computeTransform(base, this);
        result.mul(delta);
        transform.set(result);
    }

    /** Places the object at {@code placement}; the map and options are the caller's context. */
    public void setTransform(Transform placement, PropertyMap map, boolean... updates) {
        transform.set(placement);
    }

    /** Where the object's placement puts its origin. */
    public Point32 getOrigin() {
        Vector3d origin = new Vector3d();
        transform.get(origin);
        return new Point32(origin);
    }

    /** The ball holding the object: around its place in the scene. */
    public BallTree getBallTree() {
        Matrix4 world = getWorldMatrix();
        return new BallTree(new Point32(world.m03, world.m13, world.m23), 0.0);
    }

    /** The scene the object is shown in. */
    public SceneContext getContext() {
        return SceneContext.current();
    }
}
