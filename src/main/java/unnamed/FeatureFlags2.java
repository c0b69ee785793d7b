package unnamed;

/** What the machine the program runs on is like. */
public final class FeatureFlags2 {

    private FeatureFlags2() {
    }

    /** Whether the machine is a Unix-like one. */
    public static boolean isUnixLike() {
        return !System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    public static boolean isEnabled() {
        return isUnixLike();
    }
}
