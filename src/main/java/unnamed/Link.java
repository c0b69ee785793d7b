package unnamed;

import geometry.Point32;

/** A link of a scene node to a target node, at a point of the target. */
public class Link {

    private final SceneNode target;
    private final Point32 point;

    public Link(SceneNode target, Point32 point) {
        this.target = target;
        this.point = point;
    }

    /** A copy of {@code other}. */
    public Link(Link other) {
        this(other.target, other.point == null ? null : new Point32(other.point));
    }

    public SceneNode getTarget() {
        return target;
    }

    public Point32 getPoint() {
        return point;
    }

    @Override
    public String toString() {
        return "to " + target.label + " at " + point;
    }
}
