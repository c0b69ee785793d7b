package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** A map of properties, in the order they were put. */
public class PropertyMap extends LinkedHashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    /** Mode markers read by formatting code; 0 keeps its plain path. */
    private static int primaryFlag;

    private static int secondaryFlag;

    public static int primaryFlag() {
        return primaryFlag;
    }

    public static int secondaryFlag() {
        return secondaryFlag;
    }

    /** The key at {@code index} in insertion order. */
    public Object keyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    /** The value under {@code key} if it is a {@code type}, else null. */
    public <T> T get(Object key, Class<T> type) {
        Object value = get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The value under {@code key} if it is a {@code type}, else {@code defaultValue}. */
    public <T> T get(Object key, Class<T> type, T defaultValue) {
        T value = get(key, type);
        return value != null ? value : defaultValue;
    }

    public String getString(Object key, String defaultValue) {
        Object value = get(key);
        return value != null ? value.toString() : defaultValue;
    }

    /** The value under {@code key} as text, null when there is none. */
    public String getString(Object key) {
        return getString(key, null);
    }

    /** The value under {@code key} as text, empty when there is none. */
    public String getAsString(Object key) {
        return getString(key, "");
    }

    public boolean getBoolean(Object key, boolean defaultValue) {
        Object value = get(key);
        return value instanceof Boolean b ? b : value != null ? Boolean.parseBoolean(value.toString()) : defaultValue;
    }

    public double getDouble(Object key, double defaultValue) {
        Object value = get(key);
        return value instanceof Number n ? n.doubleValue() : value != null ? Double.parseDouble(value.toString().trim()) : defaultValue;
    }

    /** The number under {@code key} (stored as a number or as text), else {@code defaultValue}. */
    public double getOrDefault(Object key, double defaultValue) {
        return getDouble(key, defaultValue);
    }

    public float getOrDefault(Object key, float defaultValue) {
        return (float) getDouble(key, defaultValue);
    }

    public int getOrDefault(Object key, int defaultValue) {
        Object value = get(key);
        return value instanceof Number n ? n.intValue() : value != null ? Integer.parseInt(value.toString().trim()) : defaultValue;
    }

    public boolean getOrDefault(Object key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /** The list under {@code key}, put there empty when there is none; entries added to it stay in the map. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(Object key, Class<T> type) {
        Object value = get(key);
        if (!(value instanceof List)) {
            value = new ArrayList<T>();
            put(key, value);
        }
        return (List<T>) value;
    }

    /** The keys in insertion order. */
    public Object[] keys() {
        return keySet().toArray();
    }

    /** Adds the entries of a settings text ({@code key=value} pairs separated by commas); nothing for null. */
    public void load(String text) {
        putAll(StringCodec.parseMap(text));
    }
}
