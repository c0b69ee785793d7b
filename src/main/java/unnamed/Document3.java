package unnamed;

import geometry.Transform;

import java.util.ArrayList;
import java.util.List;

/** A project document: its items and the transformation that places them in the project's system. */
public class Document3 {
	private final List<Item> items = new ArrayList<>();
	private Transform transform;

	/** The document's items, in document order; the list is the document's own. */
	public List<Item> getItems() {
		return items;
	}

	/**
	 * The document's transformation, or null when it has none; with {@code create} an identity is set first
	 * where none is.
	 */
	public Transform getTransform(boolean create) {
		if (transform == null && create) {
			transform = new Transform();
			transform.setIdentity();
		}
		return transform;
	}

	public void setTransform(Transform transform) {
		this.transform = transform;
	}
}
