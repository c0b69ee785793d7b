package unnamed;

/** What a licence dialog button does, as its action command names it. */
public enum LicenseAction {
    NONE,
    ACTIVATE_LICENSE,
    DEACTIVATE_LICENSE;

    /** The action named {@code name}; NONE for any other name. */
    public static LicenseAction fromName(String name) {
        for (LicenseAction action : values()) {
            if (action.name().equals(name)) {
                return action;
            }
        }
        return NONE;
    }
}
