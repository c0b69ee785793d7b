package geometry;

import org.jogamp.vecmath.Vector2f;

/** A rotation in the plane as the unit vector (cos, sin) of its angle. */
public class RotationVector extends Vector2f {
    private static final long serialVersionUID = 1L;

    public RotationVector(float x, float y) {
        super(x, y);
    }

    public RotationVector(RotationVector other) {
        super(other);
    }
}
