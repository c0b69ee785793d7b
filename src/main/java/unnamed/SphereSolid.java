package unnamed;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

/** A sphere's geometry: point and box tests, ray hits, its box, and the split of faces by its shells. */
public class SphereSolid extends Ticker {

    public static boolean contains(double cx, double cy, double cz, double r, double x, double y, double z) {
        double dx = x - cx;
        double dy = y - cy;
        double dz = z - cz;
        return dx * dx + dy * dy + dz * dz <= r * r;
    }

    /** The nearest hit of the ray with the sphere's surface in front of its origin, with the outward normal. */
    public static Hit intersect(Point32 origin, Vector3 direction, Vector33 center, double r) {
        Vector32 d = new Vector32(direction);
        d.normalize();
        double ox = origin.x - center.x;
        double oy = origin.y - center.y;
        double oz = origin.z - center.z;
        double b = ox * d.x + oy * d.y + oz * d.z;
        double c = ox * ox + oy * oy + oz * oz - r * r;
        double disc = b * b - c;
        if (disc < 0.0) {
            return null;
        }
        double root = Math.sqrt(disc);
        double t = -b - root >= 0.0 ? -b - root : -b + root;
        if (t < 0.0) {
            return null;
        }
        Point32 point = new Point32(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
        Vector32 normal = new Vector32(point.x - center.x, point.y - center.y, point.z - center.z);
        normal.normalize();
        return new Hit(point, normal, t);
    }

    /** Whether the sphere meets the box. */
    public static boolean intersects(FlatIndex box, double cx, double cy, double cz, double r) {
        if (!FlatIndex.isValid(box)) {
            return false;
        }
        Point32 min = box.getMin();
        Point32 max = box.getMax();
        double dx = cx - Math.max(min.x, Math.min(cx, max.x));
        double dy = cy - Math.max(min.y, Math.min(cy, max.y));
        double dz = cz - Math.max(min.z, Math.min(cz, max.z));
        return dx * dx + dy * dy + dz * dz <= r * r;
    }

    /** Whether the sphere lies inside the box, partly in it, or outside. */
    public static Containment classify(double cx, double cy, double cz, double r, FlatIndex box) {
        if (!intersects(box, cx, cy, cz, r)) {
            return Containment.EXCLUDED;
        }
        Point32 min = box.getMin();
        Point32 max = box.getMax();
        boolean inside = cx - r >= min.x && cy - r >= min.y && cz - r >= min.z && cx + r <= max.x && cy + r <= max.y
                && cz + r <= max.z;
        return inside ? Containment.INCLUDED : Containment.PARTIALLY;
    }

    /** The sphere's box: min x, y, z then max x, y, z. */
    public static double[] bounds(double cx, double cy, double cz, double r) {
        return new double[] {cx - r, cy - r, cz - r, cx + r, cy + r, cz + r};
    }

    /** The longest face side a split tests only at its corners: a tenth of the radius. */
    public static double resolution(double r) {
        return r / 10.0;
    }
}
