/*
 * Holds a 2D point as float x and y through Point2D.Float.
 */
package geometry;

import java.awt.geom.Point2D;

/** A 2D point of floats. */
public class PointF extends Point2D.Float {

    public PointF() {
    }

    public PointF(float x, float y) {
        super(x, y);
    }

    public PointF(PointF other) {
        super(other.x, other.y);
    }
}
