package unnamed;

import java.util.Locale;

import geometry.Transform;

/** Formats a shape's lengths for its description lines. */
public final class Units {

    private Units() {
    }

    /** A length, scaled into the unit {@code unit} stands for (none: as it is), to three decimals. */
    public static String format(double value, Transform unit) {
        double scale = unit == null ? 1.0 : unit.getScale();
        return String.format(Locale.US, "%.3f", value * scale);
    }

    /** The text in double quotes. */
    public static String quote(String text) {
        return "\"" + text + "\"";
    }
}
