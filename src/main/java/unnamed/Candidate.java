package unnamed;

import geometry.Matrix4;
import geometry.Transform;

import org.jogamp.vecmath.Point3d;

/** An item a search found; once initialized it knows where the item lies in the project's system. */
public class Candidate {
	private final CollectionItem item;
	private final Transform transform;
	private Point3d location;

	Candidate(CollectionItem item, Transform transform) {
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
