package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/** A point or direction in 3D space, such as an offset. */
public class Vector3 extends Vector3d implements Locatable, Tuple3 {

    private static final long serialVersionUID = 1L;

    private static final String[] labels = {"x", "y", "z"};

    public Vector3() {
        super();
    }

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector3(Tuple3d tuple) {
        super(tuple);
    }

    /** The names of the three coordinates. */
    public static String[] getLabels() {
        return labels.clone();
    }
}
