package ui;

import java.awt.Graphics2D;

import unnamed.PointerEvent;

/** A widget drawn over a 3D view: its size, how it paints at a place, and what it does with a pointer event there. */
public abstract class Widget {

    public abstract int getWidth();

    public abstract int getHeight();

    /** Paints the widget with its top left corner at (x, y). */
    public abstract void paint(Graphics2D g, int x, int y);

    /** Takes {@code event}, which happened at (ex, ey) within the widget; returns whether it was used. */
    public boolean handle(PointerEvent event, int ex, int ey) {
        return false;
    }
}
