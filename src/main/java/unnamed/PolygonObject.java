package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/** A map object drawn as a polygon: each click adds a point, and a line follows the cursor to the next one. */
class PolygonObject extends MapObject {

    final List<Point2D> points = new ArrayList<>();
    private Point2D cursor;

    PolygonObject(String name) {
        super(name, new Point2D.Double());
    }

    /** The cursor's place in image pixels. */
    void updateCursor(Point2D imagePoint) {
        cursor = imagePoint;
    }

    void addPoint(Point2D imagePoint) {
        points.add(imagePoint);
    }

    @Override
    void reset() {
        cursor = null;
    }

    @Override
    void paint(Graphics g, AffineTransform imageToScreen, boolean highlight) {
        List<Point2D> all = new ArrayList<>(points);
        if (highlight && cursor != null) {
            all.add(cursor);
        }
        g.setColor(highlight ? Color.RED : Color.BLUE);
        for (int i = 1; i < all.size(); i++) {
            Point2D a = imageToScreen.transform(all.get(i - 1), null);
            Point2D b = imageToScreen.transform(all.get(i), null);
            g.drawLine((int) a.getX(), (int) a.getY(), (int) b.getX(), (int) b.getY());
        }
    }
}
