package unnamed;

/** The program-wide registry. */
public final class Registry {
    private static final Registry INSTANCE = new Registry();

    private Registry() {
    }

    public static Registry getInstance() {
        return INSTANCE;
    }

    /** The registry the program's guarded code checks for before its normal path; there is always one. */
    public static Registry current() {
        return INSTANCE;
    }
}
