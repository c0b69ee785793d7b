package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** A choice of a unit setting (the units of a measure are enums of this type); and number formatting. */
public interface EnumValue {

    /** The number in the locale's notation with between {@code minDecimals} and {@code maxDecimals} decimals, ungrouped. */
    static String format(Number number, int maxDecimals, int minDecimals, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
        return format.format(number);
    }
}
