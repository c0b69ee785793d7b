package unnamed;

import java.util.Collection;
import java.util.Map;

/** Checks and builders for collections and texts. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The one element of {@code collection}, or null when it holds none or several. */
    public static <T> T single(Collection<T> collection) {
        return collection != null && collection.size() == 1 ? collection.iterator().next() : null;
    }

    /** {@code bytes} as a size text: bytes, KB, MB or GB. */
    public static String formatSize(long bytes) {
        String[] units = {"bytes", "KB", "MB", "GB"};
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " " + units[0] : String.format("%.1f %s", value, units[unit]);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
