/*
 * Keeps a polygon face's corners and a PointList outline over them, and takes the outline's
 * builder as the face's frame; a null frame makes the face invalid. indices cuts the outline's
 * point order into a fan from its first point. contains maps points into the frame's local
 * coordinates and runs an even-odd crossing test. distanceTo uses the plane distance when the
 * point is inside, and otherwise the nearest edge.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;
import geometry.Vector33;

/** A flat polygon face over its corners, cut into a fan of triangles. */
public class SurfaceMeshImpl implements SurfaceMesh {

    private final List<Vector33> corners;
    private final PointList outline;
    private final SolidBuilder frame;

    /**
     * @param corners the face's corners in order
     * @param closed  whether the last corner repeats the first
     */
    public SurfaceMeshImpl(List<Vector33> corners, boolean closed) {
        // A null corner list becomes an empty one, so the outline is still built, just over no
        // corners.
        this.corners = corners == null ? new ArrayList<>() : corners;
        this.outline = new PointList(this.corners, closed);
        this.frame = outline.getBuilder();
    }

    @Override
    public List<Integer> indices(boolean outward) {
        List<Integer> order = outline.getPoints();
        List<Integer> triangles = new ArrayList<>();
        // Fan: order [p0,p1,p2,p3] gives (p0,p1,p2),(p0,p2,p3), or (p0,p2,p1),(p0,p3,p2) when
        // turned over; fewer than three points give an empty list.
        for (int i = 1; i + 1 < order.size(); i++) {
            triangles.add(order.get(0));
            triangles.add(order.get(outward ? i : i + 1));
            triangles.add(order.get(outward ? i + 1 : i));
        }
        return triangles;
    }

    @Override
    public boolean isValid() {
        return frame != null;
    }

    @Override
    public SolidBuilder toSolid() {
        return frame == null ? null : new SolidBuilder(frame);
    }

    @Override
    public boolean contains(double x, double y, double z) {
        if (frame == null) {
            return false;
        }
        Point32 p = frame.toLocal(new Point32(x, y, z));
        boolean inside = false;
        List<Integer> order = outline.getPoints();
        // j starts at the last point, so the closing edge from the last point back to the first is
        // tested too.
        for (int i = 0, j = order.size() - 1; i < order.size(); j = i++) {
            Point32 a = frame.toLocal(new Point32(corners.get(order.get(i))));
            Point32 b = frame.toLocal(new Point32(corners.get(order.get(j))));
            // Local z is ignored; the division is only reached when the edge straddles p.y, so b.y
            // differs from a.y.
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The distance to the face: to its plane over the inside, else to its nearest edge. */
    @Override
    public double distanceTo(double x, double y, double z) {
        if (frame == null) {
            return Double.POSITIVE_INFINITY;
        }
        if (contains(x, y, z)) {
            return Math.abs(frame.signedDistance(new Point32(x, y, z)));
        }
        double best = Double.POSITIVE_INFINITY;
        List<Integer> order = outline.getPoints();
        Point32 p = new Point32(x, y, z);
        for (int i = 0; i < order.size(); i++) {
            Point32 a = new Point32(corners.get(order.get(i)));
            // The modulo wraps the last point back to the first, closing the outline.
            Point32 b = new Point32(corners.get(order.get((i + 1) % order.size())));
            best = Math.min(best, segmentDistance(p, a, b));
        }
        return best;
    }

    static double segmentDistance(Point32 p, Point32 a, Point32 b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double dz = b.z - a.z;
        double length2 = dx * dx + dy * dy + dz * dz;
        // The projection is clamped to [0,1]; a=(0,0,0), b=(2,0,0), p=(3,1,0) gives 1.5, clamped
        // to 1, so the distance is 1. A zero-length edge measures to a.
        double t = length2 == 0.0 ? 0.0
                : Math.max(0.0, Math.min(1.0, ((p.x - a.x) * dx + (p.y - a.y) * dy + (p.z - a.z) * dz) / length2));
        return p.distance(new Point32(a.x + t * dx, a.y + t * dy, a.z + t * dz));
    }
}
