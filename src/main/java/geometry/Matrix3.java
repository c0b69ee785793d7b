package geometry;

import org.jogamp.vecmath.Matrix3f;

/** A 3x3 float matrix: a rotation and scale. */
public class Matrix3 extends Matrix3f {
}
