package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Number formatting. */
public final class EnumValue {

    private EnumValue() {
    }

    /** The number in the locale's notation with between {@code minDecimals} and {@code maxDecimals} decimals, ungrouped. */
    public static String format(Number number, int maxDecimals, int minDecimals, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
        return format.format(number);
    }
}
