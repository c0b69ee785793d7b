package unnamed;

import java.text.DecimalFormat;

/** Numbers as shown in tables: up to three decimals, no trailing zeros. */
public final class NumberText {

    private NumberText() {
    }

    public static String toText(float value) {
        return new DecimalFormat("0.###").format(value);
    }
}
