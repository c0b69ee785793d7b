package geometry;

import org.jogamp.vecmath.Color3f;

/** A colour as red, green and blue floats. */
public class Color3 extends Color3f {
    private static final long serialVersionUID = 1L;

    public Color3() {
    }

    public Color3(float x, float y, float z) {
        super(x, y, z);
    }
}
