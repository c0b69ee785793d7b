package unnamed;

/** Which areas the map views draw; its value is the one kept in the settings. */
public enum DisplayMode {
    DEFAULT,
    DISPLAY_ATTACHED_SITE_LOCAL_AREAS,
    DISPLAY_NEAREST_SITE_LOCAL_AREAS;

    public int getValue() {
        return ordinal();
    }
}
