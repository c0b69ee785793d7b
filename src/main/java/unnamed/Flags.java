package unnamed;

/** The guard flags the report's branches read: set, so every branch takes its normal path. */
public final class Flags {

    private static final String[] state = new String[0];

    private Flags() {
    }

    public static String[] state() {
        return state;
    }
}
