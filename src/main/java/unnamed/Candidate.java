package unnamed;

import geometry.Matrix4;
import geometry.Transform;

import org.jogamp.vecmath.Point3d;

/**
 * A named node of the loaded configuration's tree; as an item a document search found, once initialized it knows
 * where the item lies in the project's system.
 */
public class Candidate {
    private final String name;
    private CollectionItem item;
    private Transform transform;
    private Point3d location;

    public Candidate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A search's find: {@code item}, to be placed through the search's {@code transform}. */
    Candidate(CollectionItem item, Transform transform) {
        this(item.getName());
        this.item = item;
        this.transform = transform;
    }

    /** Places the item, at its place in the scene, through the search's transformation. */
    public void initialize() {
        Matrix4 world = item.getWorldMatrix();
        Point3d local = new Point3d(world.m03, world.m13, world.m23);
        if (transform != null) {
            transform.transform(local);
        }
        location = local;
    }

    public CollectionItem getItem() {
        return item;
    }

    /** The item's place in the project's system; null before {@link #initialize()}. */
    public Point3d getLocation() {
        return location;
    }
}
