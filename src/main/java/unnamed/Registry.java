package unnamed;

/** The program-wide registry. */
public final class Registry {
    private static final Registry INSTANCE = new Registry();

    private Registry() {
    }

    public static Registry getInstance() {
        return INSTANCE;
    }

    /** The registry in force; the normal path has one. */
    static Registry current() {
        return INSTANCE;
    }
}
