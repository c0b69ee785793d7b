package unnamed;

/** Something a task uses (a person, a machine, a place), known by a key. */
public class Resource {

    private final String key;
    private final String displayName;

    public Resource(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Whether this resource is the one known by {@code otherKey}. */
    public boolean matches(String otherKey) {
        return key != null && key.equals(otherKey);
    }
}
