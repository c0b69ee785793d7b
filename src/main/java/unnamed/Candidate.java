package unnamed;

import geometry.Transform;

import org.jogamp.vecmath.Point3d;

/** An item a search found; once initialized it knows where the item lies in the project's system. */
public class Candidate {
	private final Item item;
	private final Transform transform;
	private Point3d location;

	Candidate(Item item, Transform transform) {
		this.item = item;
		this.transform = transform;
	}

	/** Places the item through the search's transformation. */
	public void initialize() {
		Point3d local = new Point3d(item.getX(), item.getY(), item.getZ());
		if (transform != null) {
			transform.transform(local);
		}
		location = local;
	}

	public Item getItem() {
		return item;
	}

	/** The item's place in the project's system; null before {@link #initialize()}. */
	public Point3d getLocation() {
		return location;
	}
}
