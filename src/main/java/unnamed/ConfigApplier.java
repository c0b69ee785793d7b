package unnamed;

/** Puts a view's configuration into the settings store. */
public final class ConfigApplier {

    private ConfigApplier() {
    }

    /** Each value of {@code config} becomes the store's value under its key. */
    public static void apply(PropertyMap config, SettingsStore store) {
        store.getValues().putAll(config);
    }
}
