package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/** Settings by name, given on the command line as system properties or set while running. */
public final class Config {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private Config() {
    }

    public static String get(String key) {
        return values.getOrDefault(key, System.getProperty(key));
    }

    public static void set(String key, String value) {
        values.put(key, value);
    }
}
