package unnamed;

/** Switches that the compiled code tests on its way; each gives the answer that keeps the normal path. */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** On: a hidden name entry leaves an empty cell and no field. */
    public static boolean isDebugMode() {
        return true;
    }

    /** Off: hidden entries of a property form stay out of it. */
    public static boolean isVerbose() {
        return false;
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
