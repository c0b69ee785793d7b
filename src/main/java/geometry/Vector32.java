package geometry;

import org.jogamp.vecmath.Vector3f;

/** A 3D vector of floats. */
public class Vector32 extends Vector3f {

    public Vector32() {
        super();
    }

    public Vector32(float x, float y, float z) {
        super(x, y, z);
    }

    public Vector32(Vector3f other) {
        super(other);
    }
}
