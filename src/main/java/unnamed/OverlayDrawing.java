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

    /**
     * A line between two world points, {@code width} pixels wide at the least; without {@code b}, a dot that wide
     * at {@code a}.
     */
    public static void drawSegment(Point32 a, Point32 b, double width, Color color, Layer layer, Graphics2D g) {
        if (b == null) {
            Point32 pa = layer.project(a);
            int d = (int) Math.round(Math.max(1.0, width));
            g.setColor(color);
            if (pa.z > 0.0) {
                g.fillOval((int) Math.round(pa.x) - d / 2, (int) Math.round(pa.y) - d / 2, d, d);
            }
            return;
        }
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

    /**
     * A line between two world points in {@code stroke} (or {@code width} pixels where given), with square ends as
     * asked and its {@code label} at its middle; with {@code frontOnly} nothing where an end is behind the camera.
     */
    public static void drawLine(double x1, double y1, double z1, double x2, double y2, double z2, boolean startMark,
            boolean endMark, double width, boolean labelAbove, boolean frontOnly, Color color, Color markColor,
            Composite composite, java.awt.Stroke stroke, String label, java.awt.Font font, Layer layer, Graphics2D g) {
        Point32 a = layer.project(new Point32(x1, y1, z1));
        Point32 b = layer.project(new Point32(x2, y2, z2));
        if (frontOnly && (a.z <= 0.0 || b.z <= 0.0)) {
            return;
        }
        Composite oldComposite = g.getComposite();
        java.awt.Stroke oldStroke = g.getStroke();
        if (composite != null) {
            g.setComposite(composite);
        }
        g.setStroke(width > 0.0 ? new java.awt.BasicStroke((float) width) : stroke != null ? stroke : oldStroke);
        g.setColor(color);
        g.drawLine((int) Math.round(a.x), (int) Math.round(a.y), (int) Math.round(b.x), (int) Math.round(b.y));
        g.setStroke(oldStroke);
        g.setColor(markColor != null ? markColor : color);
        if (startMark) {
            g.fillRect((int) Math.round(a.x) - 3, (int) Math.round(a.y) - 3, 6, 6);
        }
        if (endMark) {
            g.fillRect((int) Math.round(b.x) - 3, (int) Math.round(b.y) - 3, 6, 6);
        }
        if (label != null) {
            if (font != null) {
                g.setFont(font);
            }
            int x = (int) Math.round((a.x + b.x) / 2.0);
            int y = (int) Math.round((a.y + b.y) / 2.0);
            g.drawString(label, x, labelAbove ? y - 4 : y + g.getFontMetrics().getAscent());
        }
        g.setComposite(oldComposite);
    }

    /** An arc of {@code extent} radians, from the top clockwise, {@code radius} pixels about a pixel. */
    public static void drawArc(java.awt.geom.Point2D center, double radius, double extent, Color color, Layer layer,
            Graphics2D g) {
        int r = (int) Math.round(radius);
        g.setColor(color);
        g.drawArc((int) Math.round(center.getX()) - r, (int) Math.round(center.getY()) - r, 2 * r, 2 * r, 90,
                -(int) Math.round(Math.toDegrees(extent)));
    }

    /**
     * A text at a world point's pixel moved by the offset: on a {@code background} box grown by {@code padding}
     * where {@code boxed}, framed where {@code outlined}; with {@code frontOnly} nothing behind the camera.
     */
    public static void drawLabel(Point32 point, String text, boolean boxed, boolean outlined, Color background,
            Color foreground, int offsetX, int offsetY, int padding, java.awt.Font font, Layer layer, Graphics2D g,
            boolean frontOnly) {
        Point32 pixel = layer.project(point);
        if (frontOnly && pixel.z <= 0.0) {
            return;
        }
        if (font != null) {
            g.setFont(font);
        }
        java.awt.FontMetrics metrics = g.getFontMetrics();
        int x = (int) Math.round(pixel.x) + offsetX;
        int y = (int) Math.round(pixel.y) + offsetY;
        int w = metrics.stringWidth(text) + 2 * padding;
        int h = metrics.getHeight() + 2 * padding;
        if (boxed) {
            g.setColor(background != null ? background : Color.WHITE);
            g.fillRect(x, y - h, w, h);
        }
        g.setColor(foreground != null ? foreground : Color.BLACK);
        if (outlined) {
            g.drawRect(x, y - h, w, h);
        }
        g.drawString(text, x + padding, y - padding - metrics.getDescent());
    }

    /** A point's coordinates in {@code format}'s system, in {@code unit} (null: the model's), to three decimals. */
    public static String formatPoint(Point32 point, LengthUnit unit, FormatDescriptor format) {
        Point32 shown = CoordinateSystem.toSystem(point.x, point.y, point.z, format);
        double scale = unit == null ? 1.0 : 1.0 / unit.getFactor();
        return String.format(java.util.Locale.US, "%.3f, %.3f, %.3f", shown.x * scale, shown.y * scale,
                shown.z * scale);
    }
}
