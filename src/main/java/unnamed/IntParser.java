package unnamed;

/** Reads numbers from text. */
public final class IntParser {

    private IntParser() {
    }

    /** {@code text} as an int, or {@code fallback} when it isn't one. */
    public static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
