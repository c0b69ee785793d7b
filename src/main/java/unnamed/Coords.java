package unnamed;

import java.util.Locale;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector32;

/** Coordinate conversions: points through transforms, matrices as text. */
public final class Coords {

    private Coords() {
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

    /** The display coordinates of the model point (x, y, z), in the profile in use. */
    public static Vector3 convert(double x, double y, double z) {
        return AppContext3.getInstance().getProfile().toGlobal(new Vector3(x, y, z), true);
    }

    /** The vector from the origin to {@code point}. */
    public static Vector32 toVector(Point32 point) {
        return new Vector32(point.x, point.y, point.z);
    }
}
