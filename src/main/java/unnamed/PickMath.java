package unnamed;

import java.util.List;

import geometry.Angles;
import geometry.Point32;
import geometry.Transform;
import javafx.util.Pair;

/** Distances in a view's pixels. */
public final class PickMath {

    private PickMath() {
    }

    /** The pixel distance from {@code pixel} to a document point, placed in the world by {@code placement}. */
    public static double distanceAlong(Angles pixel, Point32 point, Transform placement, Layer layer) {
        Point32 world = new Point32(point);
        if (placement != null) {
            placement.transform(world);
        }
        Point32 shown = layer.project(world);
        return shown.z <= 0.0 ? Double.POSITIVE_INFINITY : Math.hypot(pixel.x - shown.x, pixel.y - shown.y);
    }

    /**
     * The index of the world point nearest the pixel within {@code tolerance} pixels, with its distance; null where
     * none is in reach. {@code exclude} (when given) is left out.
     */
    public static Pair<Integer, Double> nearest(int x, int y, List<Point32> points, Point32 exclude, Layer layer,
            double tolerance) {
        Pair<Integer, Double> best = null;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).equals(exclude)) {
                continue;
            }
            Point32 pixel = layer.project(points.get(i));
            double d = ScreenMath.distance(x, y, pixel.x, pixel.y, pixel.z, layer, tolerance);
            if (d <= tolerance && (best == null || d < best.getValue())) {
                best = new Pair<>(i, d);
            }
        }
        return best;
    }
}
