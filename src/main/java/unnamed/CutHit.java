package unnamed;

import geometry.Point32;

/** A cross-section found along a run: its centre and radius. */
public class CutHit {
    private final Point32 endpoint;
    private final double radius;

    public CutHit(Point32 endpoint, double radius) {
        this.endpoint = endpoint;
        this.radius = radius;
    }

    /** The centre of the cross-section: a point of the run's axis. */
    public Point32 getEndpoint() {
        return endpoint;
    }

    public double getRadius() {
        return radius;
    }
}
