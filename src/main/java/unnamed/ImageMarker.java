package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import geometry.PointF;

/** A marker on an image: a point in the image's pixels, drawn as a vertical line through it. */
public class ImageMarker {

    private final int width;
    private final int height;
    private PointF position = new PointF();

    public ImageMarker(BufferedImage image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public PointF getPosition() {
        return new PointF(position);
    }

    /** Puts the marker at {@code position}, kept inside the image. */
    public void setPosition(PointF position) {
        this.position = new PointF(Math.max(0, Math.min(width, position.x)), Math.max(0, Math.min(height, position.y)));
    }

    /** Where the marker lies across the image, from 0 at its left edge to 1 at its right. */
    public double getFraction() {
        return width == 0 ? 0 : position.x / width;
    }

    /** Draws the marker over the image stretched to {@code panelWidth} by {@code panelHeight} pixels. */
    public void paint(Graphics2D g, int panelWidth, int panelHeight) {
        double scaleX = width == 0 ? 1 : (double) panelWidth / width;
        double scaleY = height == 0 ? 1 : (double) panelHeight / height;
        int x = (int) Math.round(position.x * scaleX);
        int y = (int) Math.round(position.y * scaleY);
        g.setColor(Color.RED);
        g.drawLine(x, 0, x, panelHeight);
        g.drawOval(x - 4, y - 4, 8, 8);
    }
}
