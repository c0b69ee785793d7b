package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geometry.Angles;
import geometry.Point32;

/**
 * Traces the outline of what an image shows, laid on a plane: the image's centre at the plane's origin,
 * {@code metresPerPixel} a pixel. The mask and hint a tracer may be given are passed on; the whole image is traced.
 */
public final class ContourTracer {

    private static final int CIRCLE_SEGMENTS = 32;

    private ContourTracer() {
    }

    /**
     * The rectangle round what the image shows, as four world corners; none where it shows nothing or its size is
     * off {@code expected} (when given) by more than {@code tolerance}.
     */
    public static List<Point32> traceRectangle(BufferedImage image, double metresPerPixel, SolidBuilder plane,
            double tolerance, Object mask, Angles expected, Object hint) {
        int[] box = ShapeUtils.contentBox(image);
        List<Point32> corners = new ArrayList<>();
        if (box == null) {
            return corners;
        }
        double w = (box[2] + 1 - box[0]) * metresPerPixel;
        double h = (box[3] + 1 - box[1]) * metresPerPixel;
        if (expected != null && (w > expected.x + tolerance || h > expected.y + tolerance)) {
            return corners;
        }
        int[][] c = {{box[0], box[1]}, {box[2] + 1, box[1]}, {box[2] + 1, box[3] + 1}, {box[0], box[3] + 1}};
        for (int[] p : c) {
            corners.add(toWorld(image, metresPerPixel, plane, p[0], p[1]));
        }
        return corners;
    }

    /**
     * The circle round what the image shows (centred on its box, as wide as the box's mean side), as points round
     * it; none where it shows nothing or is wider than {@code radius} by more than {@code tolerance}.
     */
    public static List<Point32> traceCircle(BufferedImage image, double metresPerPixel, SolidBuilder plane,
            double tolerance, Object mask, double radius, double start) {
        int[] box = ShapeUtils.contentBox(image);
        List<Point32> points = new ArrayList<>();
        if (box == null) {
            return points;
        }
        double cx = (box[0] + box[2] + 1) / 2.0;
        double cy = (box[1] + box[3] + 1) / 2.0;
        double r = ((box[2] + 1 - box[0]) + (box[3] + 1 - box[1])) / 4.0;
        if (r * metresPerPixel > radius + tolerance) {
            return points;
        }
        for (int i = 0; i < CIRCLE_SEGMENTS; i++) {
            double a = start + 2.0 * Math.PI * i / CIRCLE_SEGMENTS;
            points.add(toWorld(image, metresPerPixel, plane, cx + r * Math.cos(a), cy + r * Math.sin(a)));
        }
        return points;
    }

    private static Point32 toWorld(BufferedImage image, double metresPerPixel, SolidBuilder plane, double x,
            double y) {
        return plane.toWorld((x - image.getWidth() / 2.0) * metresPerPixel,
                (image.getHeight() / 2.0 - y) * metresPerPixel, 0.0);
    }
}
