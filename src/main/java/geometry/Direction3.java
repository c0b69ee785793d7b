package geometry;

import org.jogamp.vecmath.Tuple3d;

/** A direction in space, such as a pick ray's or a view plane's normal. */
public class Direction3 extends Vector3 {

    public Direction3() {
    }

    public Direction3(Tuple3d direction) {
        super(direction);
    }
}
