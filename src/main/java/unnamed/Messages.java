package unnamed;

import java.text.MessageFormat;

/** A message of the user interface, by its key, with its arguments filled in. */
public class Messages {
    private final String key;

    public Messages(String key) {
        this.key = key;
    }

    /** The message {@code key} with {@code args} filled in. */
    public static String get(String key, Object... args) {
        return args.length == 0 ? key : MessageFormat.format(key, args);
    }

    @Override
    public String toString() {
        return get(key);
    }
}
