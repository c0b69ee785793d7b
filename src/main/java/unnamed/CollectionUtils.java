package unnamed;

import java.text.MessageFormat;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** True when the text holds more than white space. */
    public static boolean hasText(String text) {
        return text != null && !text.isBlank();
    }

    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    /** The object to lock on for changes of {@code shared}: the shared object itself, or {@code own} without one. */
    public static Object lockFor(Object shared, Object own) {
        return shared != null ? shared : own;
    }
}
