package unnamed;

/** The guard flags the report's branches read: null, so every branch takes its normal path. */
public final class Flags {

    private Flags() {
    }

    public static String[] state() {
        return null;
    }
}
