/*
 * Holds a shape label's drawing settings as a mutable record: flags and sizes are open fields,
 * while the colours and line width go through setters and getters. A new style draws an enabled
 * label in black on white with a one-unit black line, in the standard mode, with no rotation,
 * border, halo or spacing.
 */
package unnamed;

import java.awt.Color;

import style.Mode;

/** How a shape's label is drawn: colours, line and border widths, halo, spacing, font use, alignment and turn. */
public class LabelStyle {

    public int rotation;
    /**
     * A new style starts enabled; every other flag starts false.
     */
    public boolean enabled = true;
    public boolean outlined;
    public int alignment;
    public Mode mode = Mode.STANDARD;
    public boolean useFont;
    public float borderWidth;
    public float haloWidth;
    public float spacing;
    private Color fontColor = Color.BLACK;
    private Color backColor = Color.WHITE;
    private float lineWidth = 1F;
    private Color lineColor = Color.BLACK;

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public void setBackColor(Color backColor) {
        this.backColor = backColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public Color getBackColor() {
        return backColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public Color getLineColor() {
        return lineColor;
    }
}
