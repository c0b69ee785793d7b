package geometry;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3f;

/** A 4x4 matrix in double precision. */
public class Matrix4 extends Matrix4d {

    private static final long serialVersionUID = 1L;

    public Matrix4() {
        super();
    }

    /** A copy of {@code other}. */
    public Matrix4(Matrix4d other) {
        super(other);
    }

    /** The matrix of the given transform. */
    public Matrix4(Transform transform) {
        super(transform);
    }

    /** Transforms {@code point} in place as a point, such as a shape's corner: moved by the translation too. */
    public final void transform(Vector33 point) {
        Point3f p = new Point3f(point);
        transform(p);
        point.set(p);
    }
}
