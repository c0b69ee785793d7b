/*
 * Draws a horizontal line, grey unless set otherwise, across a button-wide, 5-pixel-high slot,
 * inset 2 pixels from its sides and top.
 */
package ui;

import java.awt.Color;
import java.awt.Graphics2D;

/** A thin line between groups of toolbar buttons. */
public class Separator extends Widget {

    Color color = Color.GRAY;

    @Override
    public int getWidth() {
        return UiUtils.DEFAULT_SIZE;
    }

    @Override
    public int getHeight() {
        return 5;
    }

    @Override
    public void paint(Graphics2D g, int x, int y) {
        g.setColor(color);
        g.drawLine(x + 2, y + 2, x + getWidth() - 2, y + 2);
    }
}
