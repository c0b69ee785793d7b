package unnamed;

/** Debug mode, set by the setting {@code debug}. */
public final class Debug {
    private Debug() {
    }

    public static boolean isEnabled() {
        return Boolean.getBoolean("debug");
    }
}
