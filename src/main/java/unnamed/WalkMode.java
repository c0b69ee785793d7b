package unnamed;

/** Whether new walk-through viewers start walking (keeping their height) rather than flying; set in the settings. */
public final class WalkMode {
    private static boolean enabled;

    private WalkMode() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
