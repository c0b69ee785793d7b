package geometry;

import org.jogamp.vecmath.Color3f;

/** A triple of floats: a point of the scene or a colour's red, green and blue. */
public class Point3 extends Color3f {
    private static final long serialVersionUID = 1L;

    public Point3() {
    }

    public Point3(float x, float y, float z) {
        super(x, y, z);
    }

    public Point3(java.awt.Color color) {
        super(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
    }
}
