package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;

/**
 * A helper part of a cylinder shape: an upright cylinder of a radius, as tall as it is wide, about a centre, shown
 * with an opacity. It answers distances, its box, its ring of path points and ray hits.
 */
public class CylinderPart {

    private static final int PATH_SEGMENTS = 16;

    private final Workspace workspace;
    private final Document3 document;
    private double radius;
    private final Point32 center = new Point32();
    private float opacity = 1.0F;
    private FlatIndex box = new FlatIndex();

    public CylinderPart(Workspace workspace, Document3 document) {
        this.workspace = workspace;
        this.document = document;
    }

    public void setRadius(double radius, boolean update) {
        this.radius = radius;
        if (update) {
            update();
        }
    }

    public void setCenter(Point32 center, boolean update) {
        if (center != null) {
            this.center.set(center);
        }
        if (update) {
            update();
        }
    }

    public void setOpacity(float opacity, boolean update) {
        this.opacity = opacity;
        if (update) {
            update();
        }
    }

    public float getOpacity() {
        return opacity;
    }

    /** Recomputes the part's box from its centre and radius. */
    public void update() {
        box = new FlatIndex();
        box.add(new Point32(center.x - radius, center.y - radius, center.z - radius));
        box.add(new Point32(center.x + radius, center.y + radius, center.z + radius));
    }

    public Point32 getCenter() {
        return new Point32(center);
    }

    /** The part's half sizes along x, y and z; with {@code full} its whole sizes. */
    public Vector3 getExtent(boolean full) {
        double r = full ? 2.0 * radius : radius;
        return new Vector3(r, r, r);
    }

    public FlatIndex getBoundingBox() {
        return box;
    }

    /** The distance from a point to the part's surface, negative inside. */
    public double distanceTo(double x, double y, double z) {
        double radial = Math.hypot(x - center.x, y - center.y) - radius;
        double axial = Math.abs(z - center.z) - radius;
        if (radial <= 0.0 && axial <= 0.0) {
            return Math.max(radial, axial);
        }
        return Math.hypot(Math.max(radial, 0.0), Math.max(axial, 0.0));
    }

    /** The ring of points round the part at the height of {@code position} (within the part's height). */
    public List<Point32> getPathPoints(Point32 position) {
        double z = position == null ? center.z : Math.max(center.z - radius, Math.min(center.z + radius, position.z));
        List<Point32> points = new ArrayList<>();
        for (int i = 0; i < PATH_SEGMENTS; i++) {
            double angle = 2.0 * Math.PI * i / PATH_SEGMENTS;
            points.add(new Point32(center.x + radius * Math.cos(angle), center.y + radius * Math.sin(angle), z));
        }
        return points;
    }

    /** The first point where the ray meets the part's side or caps, or null where it misses. */
    public Hit pickNearest(Point32 origin, Vector3 direction) {
        double best = Double.POSITIVE_INFINITY;
        Vector32 normal = null;
        double ox = origin.x - center.x;
        double oy = origin.y - center.y;
        double a = direction.x * direction.x + direction.y * direction.y;
        if (a > 0.0) {
            double b = 2.0 * (ox * direction.x + oy * direction.y);
            double c = ox * ox + oy * oy - radius * radius;
            double disc = b * b - 4.0 * a * c;
            if (disc >= 0.0) {
                for (double t : new double[] {(-b - Math.sqrt(disc)) / (2.0 * a), (-b + Math.sqrt(disc)) / (2.0 * a)}) {
                    double z = origin.z + t * direction.z;
                    if (t >= 0.0 && t < best && Math.abs(z - center.z) <= radius) {
                        best = t;
                        normal = new Vector32(ox + t * direction.x, oy + t * direction.y, 0.0);
                    }
                }
            }
        }
        if (direction.z != 0.0) {
            for (double capZ : new double[] {center.z - radius, center.z + radius}) {
                double t = (capZ - origin.z) / direction.z;
                double x = ox + t * direction.x;
                double y = oy + t * direction.y;
                if (t >= 0.0 && t < best && x * x + y * y <= radius * radius) {
                    best = t;
                    normal = new Vector32(0.0, 0.0, capZ > center.z ? 1.0 : -1.0);
                }
            }
        }
        if (normal == null) {
            return null;
        }
        normal.normalize();
        Point32 point = new Point32(origin.x + best * direction.x, origin.y + best * direction.y,
                origin.z + best * direction.z);
        return new Hit(point, normal, best);
    }
}
