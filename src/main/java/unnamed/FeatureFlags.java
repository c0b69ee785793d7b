package unnamed;

/** Switches that the compiled code tests on its way; each gives the answer that keeps the normal path. */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Off: a result table is emptied row by row from its end. */
    public static boolean isAvailableFlag() {
        return false;
    }

    /** On: a table is filled only while entries remain. */
    public static boolean isEnabledFlag() {
        return true;
    }
}
