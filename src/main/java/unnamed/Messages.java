package unnamed;

import java.text.MessageFormat;

/** A text shown to the user (a tooltip, a help text), under an optional key. */
public class Messages {

    private final String key;
    private final String text;

    public Messages(String text) {
        this(null, text);
    }

    public Messages(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    /** {@code pattern} with its {0}, {1}, ... replaced by {@code args}. */
    public static String format(String pattern, Object[] args) {
        return MessageFormat.format(pattern, args);
    }

    @Override
    public String toString() {
        return text;
    }
}
