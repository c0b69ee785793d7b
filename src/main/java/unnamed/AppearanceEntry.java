package unnamed;

/** The look of the items under an assembly: the assembly they take their group from. */
public class AppearanceEntry {
    private final Assembly key;

    public AppearanceEntry(Assembly key) {
        this.key = key;
    }

    public Assembly getKey() {
        return key;
    }
}
