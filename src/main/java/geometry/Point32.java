package geometry;

import org.jogamp.vecmath.Point3d;

/** A point in space. */
public class Point32 extends Point3d {
    private static final long serialVersionUID = 1L;

    public Point32() {
    }

    public Point32(double x, double y, double z) {
        super(x, y, z);
    }
}
