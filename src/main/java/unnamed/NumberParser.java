package unnamed;

/** Reads numbers from texts. */
public final class NumberParser {

    private NumberParser() {
    }

    /** The whole number in {@code text}, or 0 when there is none. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
