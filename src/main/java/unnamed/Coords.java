package unnamed;

import java.util.Locale;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector32;

/** Coordinate conversions: points through transforms, matrices as text. */
public final class Coords {

    /** The transform that leaves every point where it is. */
    public static final Transform identity = new Transform();

    private Coords() {
    }

    /**
     * The transform a position dialog sets out: scaling by {@code scale} about {@code origin}, then a move by
     * {@code offset} (relative), or one that takes {@code position} to {@code offset} (absolute), then the change
     * from coordinates in {@code system} to coordinates in {@code other}.
     */
    public static Transform build(boolean relative, Point32 position, Vector3 offset, Vector3 origin, Vector3 scale,
            Document3 document, CoordinateSystem other, CoordinateSystem system) {
        Transform scaling = new Transform();
        scaling.m00 = scale.x;
        scaling.m11 = scale.y;
        scaling.m22 = scale.z;
        Transform toOrigin = new Transform();
        toOrigin.setTranslation(origin);
        Vector3 back = new Vector3(-origin.x, -origin.y, -origin.z);
        Transform fromOrigin = new Transform();
        fromOrigin.setTranslation(back);
        Vector3 move = relative ? offset : new Vector3(offset.x - position.x, offset.y - position.y, offset.z - position.z);
        Transform moving = new Transform();
        moving.setTranslation(move);
        Transform fromSystem = system != null ? system.getTransform() : new Transform();
        fromSystem.invert();
        Transform toOther = other != null ? other.getTransform() : new Transform();
        return MatrixOps.multiply(new Transform[] { toOther, fromSystem, moving, toOrigin, scaling, fromOrigin });
    }

    /** Applies {@code transform} to {@code point} in place and returns it; a null transform leaves it as it is. */
    public static Point32 transform(Point32 point, Transform transform) {
        if (transform != null) {
            transform.transform(point);
        }
        return point;
    }

    /**
     * The matrix as text, row by row. With {@code millimetres} the translation column, in metres, is written
     * in millimetres; with {@code multiLine} each row stands on its own line, else rows are separated by "; ".
     */
    public static String format(Matrix4 matrix, boolean millimetres, boolean multiLine) {
        StringBuilder text = new StringBuilder();
        double[] row = new double[4];
        for (int r = 0; r < 4; r++) {
            if (r > 0) {
                text.append(multiLine ? "\n" : "; ");
            }
            matrix.getRow(r, row);
            for (int c = 0; c < 4; c++) {
                double value = (millimetres && c == 3 && r < 3) ? row[c] * 1000.0 : row[c];
                if (c > 0) {
                    text.append(' ');
                }
                text.append(String.format(Locale.US, "%.6f", value));
            }
        }
        return text.toString();
    }

    public static Point32 of(double x, double y, double z) {
        return new Point32(x, y, z);
    }

    public static Point32 fromPoint(Point32 point) {
        return new Point32(point);
    }

    /** The stored form of a placement: its matrix, row by row. */
    public static double[] fromTransform(Transform t) {
        double[] pose = new double[16];
        for (int i = 0; i < 16; i++) {
            pose[i] = t.getElement(i / 4, i % 4);
        }
        return pose;
    }

    /** The placement stored as {@code pose}; the identity when there is none. */
    public static Transform toTransform(double[] pose) {
        return pose == null ? MatrixOps.identity() : new Transform(pose);
    }

    /** The display coordinates of the model point (x, y, z), in the profile in use. */
    public static Vector3 convert(double x, double y, double z) {
        return AppContext3.getInstance().getProfile().toGlobal(new Vector3(x, y, z), true);
    }

    /** The vector from the origin to {@code point}. */
    /** Clears the components of {@code direction} that are rounding noise (below 1e-9 of its length). */
    public static void align(Vector3 direction) {
        double limit = direction.length() * 1e-9;
        if (Math.abs(direction.x) < limit) {
            direction.x = 0;
        }
        if (Math.abs(direction.y) < limit) {
            direction.y = 0;
        }
        if (Math.abs(direction.z) < limit) {
            direction.z = 0;
        }
    }

    public static Vector32 toVector(Point32 point) {
        return new Vector32(point.x, point.y, point.z);
    }

    /** Takes (x, y, z) of the view (Y up) to (x, -z, y) of the survey (Z up). */
    private static final Transform VIEW_TO_SURVEY = new Transform(new double[] {
        1, 0, 0, 0,
        0, 0, -1, 0,
        0, 1, 0, 0,
        0, 0, 0, 1});

    /** {@code transform} of the view expressed in survey axes. */
    public static Transform convert(Transform transform) {
        return MatrixOps.multiply(new Transform[] {VIEW_TO_SURVEY, transform, MatrixOps.invert(VIEW_TO_SURVEY)});
    }
}
