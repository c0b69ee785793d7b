package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A map of properties, in the order they were put. */
public class PropertyMap extends LinkedHashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    private final Map<Object, Object> extras = new HashMap<>();

    /** Mode markers read by formatting code; 0 keeps its plain path. */
    private static int primaryFlag;

    private static int secondaryFlag;

    public static int primaryFlag() {
        return primaryFlag;
    }

    public static int secondaryFlag() {
        return secondaryFlag;
    }

    /** Puts each property in force as a system property of its name (where feature switches are read). */
    public void apply() {
        forEach((key, value) -> System.setProperty(String.valueOf(key), String.valueOf(value)));
    }

    /** The key at {@code index} in insertion order. */
    public void set(Object key, Object value) {
        put(key, value);
    }

    /** The value stored under {@code key}, as it is. */
    public Object getRaw(Object key) {
        return get(key);
    }

    /** The value stored under {@code key} as text; empty where there is none. */
    public String getText(Object key) {
        Object value = get(key);
        return value == null ? "" : value.toString();
    }

    public Object keyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    /** Stores {@code value} under {@code key}, with a second value {@code extra} beside it. */
    public Object put(Object key, Object value, Object extra) {
        extras.put(key, extra);
        return put(key, value);
    }

    /** The second value stored with {@code key}. */
    public Object getExtra(Object key) {
        return extras.get(key);
    }

    /** Stores {@code value} under {@code key} with {@code count} as its second value. */
    public Object putWithCount(Object key, Object value, Integer count) {
        return put(key, value, count);
    }

    /** The count stored with {@code key}, 0 when it has none. */
    public int getCount(Object key) {
        return getExtra(key) instanceof Integer count ? count : 0;
    }

    @Override
    public Object remove(Object key) {
        extras.remove(key);
        return super.remove(key);
    }

    /** Opaque flag of the image cache's lock path; the normal path has it set. */
    public static int lockFlag() {
        return 1;
    }

    /** Opaque flag of the image cache's reload path; the normal path has it clear. */
    public static int cacheFlag() {
        return 0;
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

    /** The text under {@code key}, else {@code defaultValue}. */
    public String getOrDefault(Object key, String defaultValue) {
        Object value = get(key);
        return value != null ? value.toString() : defaultValue;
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

    public int getInt(Object key, int defaultValue) {
        Object value = get(key);
        return value instanceof Number n ? n.intValue() : value != null ? Integer.parseInt(value.toString()) : defaultValue;
    }

    public float getFloat(Object key, float defaultValue) {
        Object value = get(key);
        return value instanceof Number n ? n.floatValue() : value != null ? Float.parseFloat(value.toString()) : defaultValue;
    }

    /** The entries under their keys' names. */
    public Iterable<Map.Entry<String, Object>> entries() {
        Map<String, Object> named = new LinkedHashMap<>();
        forEach((key, value) -> named.put(String.valueOf(key), value));
        return named.entrySet();
    }

    /**
     * Writes the entries to an archive: their count, then per entry the key's name, a type tag and the value.
     * Values are texts, numbers, booleans and nested maps; any other value is written as its text.
     */
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(size());
        for (Map.Entry<Object, Object> entry : entrySet()) {
            out.writeUTF(String.valueOf(entry.getKey()));
            Object value = entry.getValue();
            if (value == null) {
                out.writeByte(0);
            } else if (value instanceof Integer i) {
                out.writeByte(2);
                out.writeInt(i);
            } else if (value instanceof Long l) {
                out.writeByte(3);
                out.writeLong(l);
            } else if (value instanceof Number n) {
                out.writeByte(4);
                out.writeDouble(n.doubleValue());
            } else if (value instanceof Boolean b) {
                out.writeByte(5);
                out.writeBoolean(b);
            } else if (value instanceof PropertyMap map) {
                out.writeByte(6);
                map.write(out);
            } else {
                out.writeByte(1);
                out.writeUTF(value.toString());
            }
        }
    }

    /** Reads entries written by {@link #write}. */
    public static PropertyMap read(DataInputStream in) throws IOException {
        PropertyMap map = new PropertyMap();
        for (int i = 0, n = in.readInt(); i < n; i++) {
            String key = in.readUTF();
            int tag = in.readByte();
            map.put(key, switch (tag) {
                case 0 -> null;
                case 1 -> in.readUTF();
                case 2 -> in.readInt();
                case 3 -> in.readLong();
                case 4 -> in.readDouble();
                case 5 -> in.readBoolean();
                case 6 -> read(in);
                default -> throw new IOException("unknown value type " + tag + " under " + key);
            });
        }
        return map;
    }

    /** The text under {@code key}, or {@code defaultValue}. */
    public String get(Object key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** The entries as text, keys and values alike; a null value becomes an empty text. */
    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        forEach((key, value) -> map.put(String.valueOf(key), value == null ? "" : String.valueOf(value)));
        return map;
    }
}
