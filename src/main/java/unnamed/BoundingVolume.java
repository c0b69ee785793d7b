package unnamed;

import java.util.List;

import geometry.Point32;

/** A box in world coordinates that shapes are tested against, such as a selection box. */
public class BoundingVolume {

    private final Point32 min;
    private final Point32 max;

    public BoundingVolume(Point32 min, Point32 max) {
        this.min = min;
        this.max = max;
    }

    /** Whether the segment from {@code a} to {@code b} passes through the box. */
    public boolean intersectsSegment(Point32 a, Point32 b) {
        double t0 = 0.0;
        double t1 = 1.0;
        double[] start = {a.x, a.y, a.z};
        double[] delta = {b.x - a.x, b.y - a.y, b.z - a.z};
        double[] lo = {min.x, min.y, min.z};
        double[] hi = {max.x, max.y, max.z};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < 1e-12) {
                if (start[i] < lo[i] || start[i] > hi[i]) {
                    return false;
                }
                continue;
            }
            double ta = (lo[i] - start[i]) / delta[i];
            double tb = (hi[i] - start[i]) / delta[i];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) {
                return false;
            }
        }
        return true;
    }

    /** Whether an edge of the polygon (closed: with its closing edge) passes through the box. */
    public boolean intersectsPolygon(List<Point32> points, boolean closed) {
        int n = points.size();
        int edges = closed ? n : n - 1;
        for (int i = 0; i < edges; i++) {
            if (intersectsSegment(points.get(i), points.get((i + 1) % n))) {
                return true;
            }
        }
        return false;
    }
}
