package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Named values in the order they were put: a record's column values, the settings of a key, ids mapped to new
 * ids.
 */
public class PropertyMap {

    private final Map<Object, Object> values = new LinkedHashMap<>();

    public Object put(Object key, Object value) {
        return values.put(key, value);
    }

    public Object get(Object key) {
        return values.get(key);
    }

    public boolean containsKey(Object key) {
        return values.containsKey(key);
    }

    public int size() {
        return values.size();
    }

    /** The key put at {@code index}, in the order of putting. */
    public Object keyAt(int index) {
        return values.keySet().toArray()[index];
    }

    /** The entries in the order of putting; the keys of a record's values are its column names. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Set<Map.Entry<String, Object>> entrySet() {
        return (Set) values.entrySet();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
