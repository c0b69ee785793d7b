package unnamed;

/** The keys of the settings the program keeps in its preferences. */
public enum ConfigKey {
    PROJECT_PATH("projectPath");

    private final String key;

    ConfigKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
