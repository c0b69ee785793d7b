package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** An ordered map of properties; each key may also carry a count (a reference count, say). */
public class PropertyMap extends LinkedHashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    private final Map<Object, Integer> counts = new HashMap<>();

    /** Mode markers read by formatting code; 0 keeps its plain path. */
    private static int primaryFlag;

    private static int secondaryFlag;

    public static int primaryFlag() {
        return primaryFlag;
    }

    public static int secondaryFlag() {
        return secondaryFlag;
    }

    /** Stores {@code value} under {@code key} with {@code count}. */
    public Object putWithCount(Object key, Object value, Integer count) {
        counts.put(key, count);
        return put(key, value);
    }

    /** The count stored with {@code key}, 0 when it has none. */
    public int getCount(Object key) {
        return counts.getOrDefault(key, 0);
    }

    /** The key at {@code index} in insertion order. */
    public Object keyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    @Override
    public Object remove(Object key) {
        counts.remove(key);
        return super.remove(key);
    }

    /** Opaque flag of the cache's lock path; the normal path has it set. */
    public static int lockFlag() {
        return 1;
    }

    /** Opaque flag of the cache's reload path; the normal path has it clear. */
    public static int cacheFlag() {
        return 0;
    }
}
