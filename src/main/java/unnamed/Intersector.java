/*
 * Projects the point onto each edge of a polyline, clamps the projection to the segment and keeps
 * the nearest result, together with its edge index.
 */
package unnamed;

import java.util.List;

import geometry.Point32;
import geometry.Vector33;

/** Finds where a point meets an outline. */
public final class Intersector {

    private Intersector() {
    }

    /** The edge of the outline ({@code closed}: with its closing edge) nearest {@code point}; null without one. */
    public static EdgeCandidate findCandidate(Point32 point, List<Vector33> vertices, boolean closed) {
        // With fewer than two vertices there is no edge to measure against.
        if (point == null || vertices == null || vertices.size() < 2) {
            return null;
        }
        int n = vertices.size();
        // A closed outline has n edges, and the modulo below joins the last vertex to the first:
        // with 3 vertices the edges are 0-1, 1-2 and 2-0.
        int edges = closed ? n : n - 1;
        EdgeCandidate best = null;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (int i = 0; i < edges; i++) {
            Vector33 a = vertices.get(i);
            Vector33 b = vertices.get((i + 1) % n);
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double dz = b.z - a.z;
            double length2 = dx * dx + dy * dy + dz * dz;
            // A zero-length edge from duplicate vertices would divide by zero, so t is set to 0
            // and vertex a becomes the candidate.
            double t = length2 == 0.0 ? 0.0
                    : ((point.x - a.x) * dx + (point.y - a.y) * dy + (point.z - a.z) * dz) / length2;
            // Clamping keeps the candidate on the segment: for a=(0,0,0), b=(2,0,0) and point
            // (3,1,0), t=6/4=1.5 becomes 1, giving b.
            t = Math.max(0.0, Math.min(1.0, t));
            Point32 nearest = new Point32(a.x + t * dx, a.y + t * dy, a.z + t * dz);
            double d = nearest.distance(point);
            // The strict comparison keeps the earlier edge when two edges are equally near.
            if (d < bestDistance) {
                bestDistance = d;
                best = new EdgeCandidate(i, nearest);
            }
        }
        return best;
    }
}
