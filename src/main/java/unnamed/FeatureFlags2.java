package unnamed;

/** Features of the platform the program runs on. */
public final class FeatureFlags2 {
    private FeatureFlags2() {
    }

    /** True on a Unix-like system (not Windows). */
    public static boolean isEnabled() {
        return !System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
