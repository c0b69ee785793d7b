package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import geometry.Angles;

/** Drawing on images. */
public final class Drawing {

    private Drawing() {
    }

    /** Draws a line from {@code from} to {@code to} in {@code color}, with {@code stroke} where given. */
    public static void drawLine(Graphics2D g, Angles from, Angles to, Color color, Stroke stroke, Object hint) {
        g.setColor(color);
        g.setStroke(stroke != null ? stroke : new BasicStroke(1.0F));
        g.drawLine((int) Math.round(from.x), (int) Math.round(from.y), (int) Math.round(to.x), (int) Math.round(to.y));
    }
}
