package unnamed;

/**
 * How the scan sites' local areas are shown, by the index of its choice in the settings (0: the default, none
 * chosen); the last two need a premium account.
 */
public enum DisplayMode {
    DEFAULT, DISPLAY_ALL_SITES, DISPLAY_CURRENT_SITE, DISPLAY_ATTACHED_SITE_LOCAL_AREAS, DISPLAY_NEAREST_SITE_LOCAL_AREAS;

    public int getIndex() {
        return ordinal();
    }
}
