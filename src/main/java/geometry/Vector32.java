package geometry;

import org.jogamp.vecmath.Vector3d;

/** A 3D vector in double precision. */
public class Vector32 extends Vector3d {

    private static final long serialVersionUID = 1L;

    public Vector32() {
        super();
    }

    public Vector32(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector32(Vector3d other) {
        super(other);
    }
}
