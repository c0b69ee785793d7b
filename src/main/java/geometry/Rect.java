package geometry;

import org.jogamp.vecmath.Point4d;

/** Two 2D corners, (x, y) and (z, w), held as one 4-vector so that a 4x4 matrix transforms them together. */
public class Rect extends Point4d {
    private static final long serialVersionUID = 1L;

    public Rect(double x1, double y1, double x2, double y2) {
        super(x1, y1, x2, y2);
    }

    public Rect(Rect other) {
        super(other);
    }
}
