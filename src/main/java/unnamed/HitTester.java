package unnamed;

import geometry.Vector33;
import javafx.util.Pair;

import java.util.List;

import geometry.Point32;

/** Finds which of a shape's corners or edges lies under a pixel of a view. */
public final class HitTester {

    private HitTester() {
    }

    /**
     * The index of the corner nearest the pixel within {@code tolerance} pixels, or -1; {@code exclude} (when
     * given) is left out, and with {@code nearestOnly} false the first one within reach is taken.
     */
    public static int findVertex(int x, int y, List<Point32> points, Point32 exclude, boolean nearestOnly, Layer layer,
            double tolerance) {
        if (points == null || layer == null) {
            return -1;
        }
        int found = -1;
        double best = tolerance;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).equals(exclude)) {
                continue;
            }
            Point32 pixel = layer.project(points.get(i));
            double d = ScreenMath.distance(x, y, pixel.x, pixel.y, pixel.z, layer, best);
            if (d <= best) {
                found = i;
                best = d;
                if (!nearestOnly) {
                    break;
                }
            }
        }
        return found;
    }

    /** The index of the edge (from corner i to the next, round the outline) nearest the pixel within reach, or -1. */
    public static int findEdge(int x, int y, List<Point32> points, Point32 exclude, Layer layer, double tolerance) {
        if (points == null || layer == null || points.size() < 2) {
            return -1;
        }
        int found = -1;
        double best = tolerance;
        Point32 pixel = new Point32(x, y, 0.0);
        for (int i = 0; i < points.size(); i++) {
            Point32 a = layer.project(points.get(i));
            Point32 b = layer.project(points.get((i + 1) % points.size()));
            if (a.z <= 0.0 || b.z <= 0.0) {
                continue;
            }
            a.z = 0.0;
            b.z = 0.0;
            double d = SurfaceMeshImpl.segmentDistance(pixel, a, b);
            if (d <= best) {
                found = i;
                best = d;
            }
        }
        return found;
    }

    /**
     * The index of the point nearest the pixel within {@code tolerance} pixels, with its distance in pixels; null
     * where none is in reach. {@code exclude} (when given) is left out.
     */
    public static Pair<Integer, Double> nearest(int x, int y, List<Vector33> points, Point32 exclude, Layer layer,
            double tolerance) {
        List<Point32> world = new java.util.ArrayList<>(points.size());
        for (Vector33 p : points) {
            world.add(new Point32(p));
        }
        return PickMath.nearest(x, y, world, exclude, layer, tolerance);
    }
}
