package unnamed;

/** Debug mode: set by the command line's debug option. */
public final class Debug {

    private Debug() {
    }

    public static boolean isEnabled() {
        return Workspace.debugMode;
    }

    public static boolean isActive() {
        return isEnabled();
    }

    public static boolean isDebugMode() {
        return isEnabled();
    }
}
