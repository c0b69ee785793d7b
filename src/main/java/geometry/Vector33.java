package geometry;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/** A vector of three float components. */
public class Vector33 extends Vector3f {
    private static final long serialVersionUID = 1L;

    public Vector33() {
    }

    public Vector33(float x, float y, float z) {
        super(x, y, z);
    }

    public Vector33(double x, double y, double z) {
        super((float) x, (float) y, (float) z);
    }

    public Vector33(Tuple3f other) {
        super(other);
    }

    /** The vector from the origin to {@code point}. */
    public Vector33(Point32 point) {
        super((float) point.x, (float) point.y, (float) point.z);
    }

    /** The point this vector leads to from the origin. */
    public Point32 toPoint() {
        return new Point32(this);
    }
}
