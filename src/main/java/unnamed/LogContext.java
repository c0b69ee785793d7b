package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Facts that go with a piece of output: name and value, in the order given. */
public class LogContext {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    Map<String, Object> values() {
        return values;
    }

    /** The value of {@code key} as text; empty where there is none. */
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
