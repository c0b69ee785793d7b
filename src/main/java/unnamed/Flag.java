package unnamed;

/** Switches of the run. */
public enum Flag {
    /** Set by the command line's debug option. */
    DebugMode;

    public boolean isEnabled() {
        return Debug.isEnabled();
    }
}
