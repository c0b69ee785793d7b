package unnamed;

/** The registry the compiled code checks for before its normal path; there is always one. */
public final class Registry {
    private static final Registry current = new Registry();

    private Registry() {
    }

    public static Registry current() {
        return current;
    }
}
