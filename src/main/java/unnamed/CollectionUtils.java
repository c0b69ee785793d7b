package unnamed;

import java.nio.file.Path;
import java.util.Collection;

/** Checks for empty arrays, collections and paths. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isEmpty(Path path) {
        return path == null || path.toString().isEmpty();
    }

    /** The first of {@code values} that is not null, or null. */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
