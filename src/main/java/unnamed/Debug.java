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

    /** A place to stop in the debugger; logs where it was reached. */
    public static void mark() {
        Log.logger.trace("mark at {}", Thread.currentThread().getStackTrace()[2]);
    }

    public static void breakpoint() {
        Log.logger.trace("breakpoint at {}", Thread.currentThread().getStackTrace()[2]);
    }
}
