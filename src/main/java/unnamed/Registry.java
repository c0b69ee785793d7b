package unnamed;

/** The program-wide registry. */
public final class Registry {
    private static final Registry INSTANCE = new Registry();
    private static int[] submitted;

    private Registry() {
    }

    public static Registry getInstance() {
        return INSTANCE;
    }

    /** Takes the codes a panel hands in. */
    public static void submit(int[] codes) {
        submitted = codes;
    }
}
