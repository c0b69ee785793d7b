package unnamed;

import geometry.Point32;

/** The ball that holds an object: its anchor (centre) and radius. */
public class BallTree {

    private final Point32 anchor;
    private final double radius;

    public BallTree(Point32 anchor, double radius) {
        this.anchor = anchor;
        this.radius = radius;
    }

    public Point32 getAnchor() {
        return anchor;
    }

    /** How far the point is from the ball (0 inside it). */
    public double distanceTo(double x, double y, double z) {
        return Math.max(0.0, anchor.distance(new Point32(x, y, z)) - radius);
    }
}
