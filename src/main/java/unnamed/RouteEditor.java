package unnamed;

/** The route editors' shared flag, set once a route editor has opened with no context in force. */
public final class RouteEditor {

    private static boolean initialized;

    private RouteEditor() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isUninitialized() {
        return !initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
