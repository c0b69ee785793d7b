package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/** An object placed on a map image at a point in image pixels, which the user confirms by a click in turn. */
class MapObject {

    final String name;
    final Point2D position;
    boolean selectable = true;
    private boolean planned = true;
    boolean active;

    MapObject(String name, Point2D position) {
        this.name = name;
        this.position = position;
    }

    boolean isSelectable() {
        return selectable;
    }

    /** Whether it still waits for its turn. */
    boolean isPlanned() {
        return planned;
    }

    /** Its turn has come: it waits for the user's click. */
    void activate() {
        planned = false;
        active = true;
    }

    /** Forgets what follows the cursor; a plain object has nothing of the kind. */
    void reset() {
    }

    /** The object as the user placed it. */
    MapObject getResult() {
        return this;
    }

    /** Draws it where {@code imageToScreen} puts its image point, larger when highlighted. */
    void paint(Graphics g, AffineTransform imageToScreen, boolean highlight) {
        Point2D p = imageToScreen.transform(position, null);
        int r = highlight ? 6 : 4;
        g.setColor(highlight ? Color.RED : active ? Color.ORANGE : Color.BLUE);
        g.fillOval((int) p.getX() - r, (int) p.getY() - r, 2 * r, 2 * r);
    }
}
