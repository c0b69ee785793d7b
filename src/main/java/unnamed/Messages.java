package unnamed;

import java.text.MessageFormat;

/** A text for the user: a key or pattern with its arguments, formatted when shown. */
public class Messages {

    /** The program's title, as the subject of a message box. */
    public static final Messages title = new Messages(BuildInfo.getTitle());

    /** The default message group that labels and tooltips are looked up in; no text of its own. */
    public static final Messages DEFAULT = new Messages("");

    /** The title of a position's fields. */
    public static final Messages positionLabel = new Messages("position");

    /** No text. */
    public static final Messages EMPTY = new Messages("");

    /** The empty heading of a form's entries. */
    public static final Messages headingG = new Messages("");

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

    /** The text shown: the formatted key or, where there is no key, the text given as its argument. */
    public String getText() {
        return key == null ? (args.length == 0 ? null : String.valueOf(args[0])) : toString();
    }

    /** The text of {@code key}. */
    public static String get(String key) {
        return format(key);
    }

    /** The text of {@code key} with its {0}, {1}, ... replaced by {@code args}. */
    public static String getMessage(String key, Object... args) {
        return get(key, args);
    }

    public static String get(String key, Object... args) {
        return format(key, args);
    }

    /** The text of {@code key}, or {@code fallback} when there is none. */
    public static String get(String key, String fallback) {
        return key == null || key.isEmpty() ? fallback : get(key);
    }

    @Override
    public String toString() {
        return format(key, args);
    }
}
