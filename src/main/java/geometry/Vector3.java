package geometry;

import org.jogamp.vecmath.Vector3d;

/** A vector in space, such as an offset. */
public class Vector3 extends Vector3d implements Locatable {
    private static final long serialVersionUID = 1L;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }
}
