package geometry;

import org.jogamp.vecmath.Vector3d;

/** A 3D vector of doubles. */
public class Vector33 extends Vector3d {

    public Vector33() {
        super();
    }

    public Vector33(double x, double y, double z) {
        super(x, y, z);
    }
}
