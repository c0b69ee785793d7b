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
}
