/*
 * Holds a point of four floats, x, y, z and w, with Point4f's operations.
 */
package geometry;

import org.jogamp.vecmath.Point4f;

/** A point in homogeneous coordinates. */
public class Point4 extends Point4f {
    private static final long serialVersionUID = 1L;

    public Point4() {
    }

    public Point4(float x, float y, float z, float w) {
        super(x, y, z, w);
    }
}
