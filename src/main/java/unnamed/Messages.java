package unnamed;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A text for the user: a key or pattern with its arguments, formatted when shown. The program's texts by key come
 * from the {@code messages} bundle; a key without a text stands for itself.
 */
public class Messages {

    private static final String BUNDLE = "messages";

    /** The label of a button that shows only its icon. */
    public static final Messages STYLE = new Messages("");

    /** The program's title, as the subject of a message box. */
    public static final Messages title = new Messages(BuildInfo.getTitle());

    private final String key;
    private final Object[] args;

    public Messages(String key) {
        this(key, new Object[0]);
    }

    public Messages(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    /** {@code pattern} with its {0}, {1}, ... replaced by {@code args}. */
    public static String format(String pattern, Object... args) {
        return args == null || args.length == 0 ? pattern : MessageFormat.format(pattern, args);
    }

    public static String get(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The text of {@code key} with {@code args} put in its {0}, {1}... places. */
    public static String get(String key, Object[] args) {
        return format(get(key), args);
    }

    /** The text of {@code key}, or {@code fallback} when the bundle has none. */
    public static String get(String key, String fallback) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return fallback;
        }
    }

    /** The text of the key, with its arguments. */
    public String getText() {
        return key == null || key.isEmpty() ? "" : format(get(key), args);
    }

    @Override
    public String toString() {
        return format(key, args);
    }
}
