/*
 * Static checks that treat null as empty, so one call tests both a missing and an empty collection
 * or string.
 */
package unnamed;

import java.util.Collection;

/** Null and emptiness tests. */
public final class Context {

    private Context() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.isEmpty();
    }
}
