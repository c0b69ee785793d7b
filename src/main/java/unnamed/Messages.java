package unnamed;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The program's texts by key, from the {@code messages} bundle; a key without a text stands for itself. */
public class Messages {

    private static final String BUNDLE = "messages";

    public static String get(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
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
