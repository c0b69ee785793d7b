package unnamed;

/** Keys of the program's settings that name a value rather than hold it. */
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
