package unnamed;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts by key, from the {@code messages} bundle; a key without a text stands for itself. An instance is
 * one such text, shown as a label or tooltip.
 */
public class Messages {

    private static final String BUNDLE = "messages";

    /** The label of a button that shows only its icon. */
    public static final Messages STYLE = new Messages("");

    private final String key;

    public Messages(String key) {
        this.key = key;
    }

    /** The text of the key. */
    public String getText() {
        return key == null || key.isEmpty() ? "" : get(key);
    }

    @Override
    public String toString() {
        return getText();
    }

    public static String get(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The text of {@code key}, or {@code fallback} when the bundle has none. */
    public static String get(String key, String fallback) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return fallback;
        }
    }

    /** The text of {@code key} with {@code args} put in its {0}, {1}... places. */
    public static String get(String key, Object[] args) {
        return format(key, args);
    }

    public static String format(String key, Object... args) {
        return args.length == 0 ? get(key) : MessageFormat.format(get(key), args);
    }
}
