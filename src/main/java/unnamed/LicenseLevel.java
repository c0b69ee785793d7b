package unnamed;

/** The edition a licence or registry is for. */
public enum LicenseLevel {
    UNDEFINED,
    DISCOVERPLUS,
    STANDARD,
    EXPERT,
    EDFSTANDARD,
    EDFAVANCEE;

    /** The level's title, as a licence and the command line write it. */
    public String getTitle() {
        return name();
    }

    /** The code the level is written with in a licence file's header. */
    public String getCode() {
        return name();
    }

    /** The level whose code {@code text}'s first line holds (the longest that fits); UNDEFINED where none. */
    public static LicenseLevel parse(String text) {
        String line = text == null ? "" : text.strip().split("\\R", 2)[0];
        LicenseLevel found = UNDEFINED;
        for (LicenseLevel level : values()) {
            if (line.contains(level.getCode()) && (found == UNDEFINED || level.getCode().length() > found.getCode().length())) {
                found = level;
            }
        }
        return found;
    }
}
