package unnamed;

/** Whether the run writes extra diagnostics, as the command line asks. */
public final class Diagnostics {

    private static boolean enabled;

    private Diagnostics() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
