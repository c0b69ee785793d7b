package unnamed;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The number with {@code digits} decimals at most and {@code minDigits} at least. */
    public static String formatNumber(double value, int digits, int minDigits) {
        java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance(java.util.Locale.US);
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(digits);
        format.setMinimumFractionDigits(minDigits);
        return format.format(value);
    }

    /** The text with its runs of white space made single spaces and its ends trimmed. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }
}
