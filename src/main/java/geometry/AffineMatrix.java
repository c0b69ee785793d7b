package geometry;

import org.jogamp.vecmath.Matrix3d;

/** The 3x3 rotation (and scale) part of a placement. */
public class AffineMatrix extends Matrix3d {
    private static final long serialVersionUID = 1L;

    public AffineMatrix() {
    }
}
