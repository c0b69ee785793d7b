/*
 * Holds a rotation as a float quaternion, using Quat4f's operations unchanged.
 */
package geometry;

import org.jogamp.vecmath.Quat4f;

/** A rotation as a quaternion. */
public class Quaternion extends Quat4f {
    private static final long serialVersionUID = 1L;

    public Quaternion(float x, float y, float z, float w) {
        super(x, y, z, w);
    }
}
