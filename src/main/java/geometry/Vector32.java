package geometry;

import org.jogamp.vecmath.Vector3d;

/** A 3D vector in double precision. */
public class Vector32 extends Vector3d implements Tuple3 {

    private static final long serialVersionUID = 1L;

    public Vector32() {
        super();
    }

    public Vector32(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector32(org.jogamp.vecmath.Tuple3d other) {
        super(other);
    }

    public Vector32(Vector3d other) {
        super(other);
    }

    /** This direction as a double-precision vector of the view's kind. */
    public Vector3 toDirection() {
        return new Vector3(x, y, z);
    }
}
