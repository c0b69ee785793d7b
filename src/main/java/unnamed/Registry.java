package unnamed;

/** The program-wide registry, and the last codes submitted to it. */
public final class Registry {
    private static final Registry INSTANCE = new Registry();
    private static int[] submitted;

    private Registry() {
    }

    public static Registry getInstance() {
        return INSTANCE;
    }

    /** The registry the program's guarded code checks for before its normal path; there is always one. */
    public static Registry current() {
        return INSTANCE;
    }

    public static void submit(int[] codes) {
        submitted = codes;
    }

    /** The guard object in force; none is ever made, so always null. */
    public static Registry getCurrent() {
        return null;
    }

    public static void setFlags(int[] codes) {
        submitted = codes;
    }
}
