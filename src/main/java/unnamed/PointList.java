package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point32;
import geometry.Vector32;

/**
 * A planar polygon outline: its distinct corners in order, its plane (a frame at its centroid across its normal) and
 * its area.
 */
public class PointList {

    private final List<? extends Tuple3f> vertices;
    private final List<Integer> points = new ArrayList<>();
    private final Vector32 normal = new Vector32();

    /**
     * @param vertices the outline's corners in order
     * @param closed   whether the last corner repeats the first (it is then left out)
     */
    public PointList(List<? extends Tuple3f> vertices, boolean closed) {
        this.vertices = vertices;
        int n = vertices.size();
        if (closed && n > 1 && vertices.get(0).equals(vertices.get(n - 1))) {
            n--;
        }
        for (int i = 0; i < n; i++) {
            if (points.isEmpty() || !vertices.get(i).equals(vertices.get(points.get(points.size() - 1)))) {
                points.add(i);
            }
        }
        if (points.size() > 1 && vertices.get(points.get(0)).equals(vertices.get(points.get(points.size() - 1)))) {
            points.remove(points.size() - 1);
        }
        // Newell's normal: twice the area along each axis
        for (int i = 0; i < points.size(); i++) {
            Tuple3f a = vertices.get(points.get(i));
            Tuple3f b = vertices.get(points.get((i + 1) % points.size()));
            normal.x += ((double) a.y - b.y) * ((double) a.z + b.z);
            normal.y += ((double) a.z - b.z) * ((double) a.x + b.x);
            normal.z += ((double) a.x - b.x) * ((double) a.y + b.y);
        }
    }

    /** The indices of the distinct corners, in order. */
    public List<Integer> getPoints() {
        return points;
    }

    /** Whether the outline has at least three corners and encloses an area. */
    public boolean isValid() {
        return points.size() >= 3 && getArea() > 0.0;
    }

    public double getArea() {
        return normal.length() / 2.0;
    }

    /** The outline's frame: at its centroid, U along its first edge, across its normal; null where invalid. */
    public SolidBuilder getBuilder() {
        if (!isValid()) {
            return null;
        }
        Point32 centroid = new Point32();
        for (int index : points) {
            Tuple3f p = vertices.get(index);
            centroid.x += p.x;
            centroid.y += p.y;
            centroid.z += p.z;
        }
        centroid.scale(1.0 / points.size());
        Tuple3f a = vertices.get(points.get(0));
        Tuple3f b = vertices.get(points.get(1));
        SolidBuilder builder = new SolidBuilder();
        builder.setOrigin(centroid);
        builder.setAxesAcross(new Vector32(b.x - a.x, b.y - a.y, b.z - a.z), normal, false, false);
        return builder;
    }

    /** Writes the corners of a list: their count, then each corner's x, y and z. */
    public static void writeList(ByteBuffer buffer, List<? extends Tuple3f> list) {
        buffer.putInt(list.size());
        for (Tuple3f p : list) {
            buffer.putFloat(p.x);
            buffer.putFloat(p.y);
            buffer.putFloat(p.z);
        }
    }

    /** The length of edge {@code i}: from distinct corner i to the next. */
    public double edgeLength(int i) {
        Tuple3f a = vertices.get(points.get(i % points.size()));
        Tuple3f b = vertices.get(points.get((i + 1) % points.size()));
        return Math.sqrt(((double) a.x - b.x) * ((double) a.x - b.x) + ((double) a.y - b.y) * ((double) a.y - b.y)
                + ((double) a.z - b.z) * ((double) a.z - b.z));
    }

    /** Whether a point, seen along the outline's normal, falls inside it. */
    public boolean contains(double x, double y, double z) {
        SolidBuilder frame = getBuilder();
        if (frame == null) {
            return false;
        }
        geometry.Vector3 p = frame.toLocal(x, y, z);
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            Tuple3f a = vertices.get(points.get(i));
            Tuple3f b = vertices.get(points.get(j));
            geometry.Vector3 la = frame.toLocal((double) a.x, (double) a.y, (double) a.z);
            geometry.Vector3 lb = frame.toLocal((double) b.x, (double) b.y, (double) b.z);
            if ((la.y > p.y) != (lb.y > p.y) && p.x < (lb.x - la.x) * (p.y - la.y) / (lb.y - la.y) + la.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The distance from a point, seen along the normal, to the outline: 0 inside, else to its nearest edge. */
    public double distanceTo(double x, double y, double z) {
        SolidBuilder frame = getBuilder();
        if (frame == null || contains(x, y, z)) {
            return 0.0;
        }
        geometry.Vector3 p = frame.toLocal(x, y, z);
        double best = Double.POSITIVE_INFINITY;
        for (int i = 0; i < points.size(); i++) {
            Tuple3f a = vertices.get(points.get(i));
            Tuple3f b = vertices.get(points.get((i + 1) % points.size()));
            geometry.Vector3 la = frame.toLocal((double) a.x, (double) a.y, (double) a.z);
            geometry.Vector3 lb = frame.toLocal((double) b.x, (double) b.y, (double) b.z);
            double dx = lb.x - la.x;
            double dy = lb.y - la.y;
            double length2 = dx * dx + dy * dy;
            double t = length2 == 0.0 ? 0.0 : Math.max(0.0, Math.min(1.0, ((p.x - la.x) * dx + (p.y - la.y) * dy)
                    / length2));
            best = Math.min(best, Math.hypot(p.x - la.x - t * dx, p.y - la.y - t * dy));
        }
        return best;
    }

    /**
     * Where the ray from {@code origin} along {@code direction} meets the inside of the outline, with the outline's
     * normal; null where it misses, runs in its plane, or (with {@code forwardOnly}) meets it behind its origin or
     * farther than {@code maxDistance}.
     */
    public Hit intersect(Point32 origin, geometry.Vector3 direction, boolean forwardOnly, double maxDistance) {
        SolidBuilder frame = getBuilder();
        if (frame == null) {
            return null;
        }
        Vector32 n = frame.getNormal();
        double denominator = n.dot(direction);
        if (Math.abs(denominator) < 1e-12) {
            return null;
        }
        double t = -frame.signedDistance(origin) / denominator;
        if (forwardOnly && (t < 0.0 || t * direction.length() > maxDistance)) {
            return null;
        }
        Point32 point = new Point32(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
        if (!contains(point.x, point.y, point.z)) {
            return null;
        }
        return new Hit(point, new Vector32(n), Math.abs(t) * direction.length());
    }
}
