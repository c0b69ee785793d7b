package unnamed;

import annotations.Nullable;

import org.jogamp.vecmath.Point3d;

/** One match of a document search: the candidate found, under the match it belongs to, if any. */
public class SearchMatch {
	private final @Nullable SearchMatch parent;
	private final Candidate candidate;
	private Point3d location;

	public SearchMatch(@Nullable SearchMatch parent, Candidate candidate) {
		this.parent = parent;
		this.candidate = candidate;
	}

	public @Nullable SearchMatch getParent() {
		return parent;
	}

	public Candidate getCandidate() {
		return candidate;
	}

	public Point3d getLocation() {
		return location;
	}

	public void setLocation(Point3d location) {
		this.location = location;
	}
}
