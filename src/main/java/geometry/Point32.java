package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in 3D space, in double precision. */
public class Point32 extends Point3d implements Locatable, Point2, Tuple3 {

    /** The point (x, y, z) of {@code xyz}. */
    public Point32(double[] xyz) {
        super(xyz);
    }

    private static final long serialVersionUID = 1L;

    public Point32() {
        super();
    }

    public Point32(double x, double y, double z) {
        super(x, y, z);
    }

    public Point32(Tuple3d point) {
        super(point);
    }

    public Point32(Tuple3f point) {
        super(point);
    }
}
