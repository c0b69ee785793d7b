package unnamed;

import java.util.Locale;

import geometry.Point32;
import geometry.Transform;
import geometry.Vector33;

/** Writes points as project files keep them. */
public final class AccountLookup {

    private AccountLookup() {
    }

    /** The vector as its three components, rounded to three decimals and split by spaces. */
    public static String format(Vector33 vector) {
        return String.format(Locale.US, "%.3f %.3f %.3f", vector.x, vector.y, vector.z);
    }

    /**
     * The point written by {@link #format}, given in {@code frame} (null: as it is) and so placed through it; the
     * origin where the text holds no three numbers.
     */
    public static Point32 parse(String text, Transform frame) {
        String[] parts = text.trim().split("\\s+");
        Point32 point = new Point32();
        if (parts.length == 3) {
            try {
                point.set(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
            } catch (NumberFormatException e) {
                // not three numbers: the point stays at the origin
            }
        }
        if (frame != null) {
            frame.transform(point);
        }
        return point;
    }
}
