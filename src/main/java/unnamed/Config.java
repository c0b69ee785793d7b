package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings by name, given on the command line as system properties or set while running; and the running
 * operation's state: the index and item selected in it.
 */
public final class Config {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private static final Config instance = new Config();

    private int selectedIndex = -1;
    private Object selectedItem;

    private Config() {
    }

    public static String get(String key) {
        return values.getOrDefault(key, System.getProperty(key));
    }

    public static void set(String key, String value) {
        values.put(key, value);
    }

    public static Config getInstance() {
        return instance;
    }

    /** Selects {@code item} at {@code index}; -1 and null clear the selection. */
    public void setSelectedIndex(int index, Object item) {
        selectedIndex = index;
        selectedItem = item;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
