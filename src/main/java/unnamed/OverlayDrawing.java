package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.util.List;

import geometry.Point32;

/** Draws shapes' marks on a view's 2D overlay, at the pixels their world points project to. */
public final class OverlayDrawing {

    private OverlayDrawing() {
    }

    /**
     * Draws a square marker {@code size} pixels wide at each point in front of the camera: filled and outlined as
     * asked, the fill through {@code composite} (none: opaque).
     */
    public static void drawMarker(List<Point32> points, int size, Layer layer, Graphics2D g, Color fill, Color line,
            boolean filled, boolean outlined, Composite composite) {
        if (points == null || layer == null) {
            return;
        }
        Composite old = g.getComposite();
        for (Point32 point : points) {
            Point32 pixel = layer.project(point);
            if (pixel.z <= 0.0) {
                continue;
            }
            int x = (int) Math.round(pixel.x) - size / 2;
            int y = (int) Math.round(pixel.y) - size / 2;
            if (filled && fill != null) {
                if (composite != null) {
                    g.setComposite(composite);
                }
                g.setColor(fill);
                g.fillRect(x, y, size, size);
                g.setComposite(old);
            }
            if (outlined && line != null) {
                g.setColor(line);
                g.drawRect(x, y, size, size);
            }
        }
    }

    /** One corner's marker, as {@link #drawMarker(List, int, Layer, Graphics2D, Color, Color, boolean, boolean,
     * Composite)} draws it. */
    public static void drawVertex(Point32 point, int size, Layer layer, Graphics2D g, Color fill, Color line,
            boolean filled, boolean outlined, Composite composite) {
        drawMarker(List.of(point), size, layer, g, fill, line, filled, outlined, composite);
    }

    /** A line between two world points, {@code width} pixels wide at the least. */
    public static void drawSegment(Point32 a, Point32 b, double width, Color color, Layer layer, Graphics2D g) {
        Point32 pa = layer.project(a);
        Point32 pb = layer.project(b);
        if (pa.z <= 0.0 || pb.z <= 0.0) {
            return;
        }
        java.awt.Stroke old = g.getStroke();
        g.setStroke(new java.awt.BasicStroke((float) Math.max(1.0, width)));
        g.setColor(color);
        g.drawLine((int) Math.round(pa.x), (int) Math.round(pa.y), (int) Math.round(pb.x), (int) Math.round(pb.y));
        g.setStroke(old);
    }

    /**
     * A point's marker with its label beside it: the given text, else its coordinates in {@code format} (the
     * model's own where none is given).
     */
    public static void drawMarker(geometry.Vector33 corner, String label, FormatDescriptor format, Color color,
            Layer layer, Graphics2D g) {
        if (corner == null) {
            return;
        }
        Point32 point = new Point32(corner);
        Point32 pixel = layer.project(point);
        if (pixel.z <= 0.0) {
            return;
        }
        Point32 shown = CoordinateSystem.toSystem(point.x, point.y, point.z, format);
        String text = label != null ? label : String.format("%.3f, %.3f, %.3f", shown.x, shown.y, shown.z);
        int x = (int) Math.round(pixel.x);
        int y = (int) Math.round(pixel.y);
        g.setColor(color);
        g.drawOval(x - 4, y - 4, 8, 8);
        g.drawString(text, x + 6, y - 6);
    }
}
