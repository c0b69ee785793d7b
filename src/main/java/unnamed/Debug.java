package unnamed;

/** Debug mode, and marks where a debugger may stop. */
public final class Debug {
    private Debug() {
    }

    public static boolean isEnabled() {
        return Flag.DebugMode.isEnabled();
    }

    /** A place to stop in the debugger; logs where it was reached. */
    public static void mark() {
        Log.logger.trace("mark at {}", Thread.currentThread().getStackTrace()[2]);
    }

    public static void breakpoint() {
        Log.logger.trace("breakpoint at {}", Thread.currentThread().getStackTrace()[2]);
    }
}
