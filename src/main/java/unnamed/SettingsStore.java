package unnamed;

/** The settings the user applied from a view, in force once the store is turned on. */
public final class SettingsStore {
    private static final SettingsStore instance = new SettingsStore();
    private final PropertyMap values = new PropertyMap();
    private boolean enabled;

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PropertyMap getValues() {
        return values;
    }
}
