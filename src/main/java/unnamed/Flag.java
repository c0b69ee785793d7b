package unnamed;

/** Switches set on the command line as system properties, such as {@code -DDebugMode=true}. */
public enum Flag {
    DebugMode;

    public boolean isEnabled() {
        return Boolean.getBoolean(name());
    }
}
