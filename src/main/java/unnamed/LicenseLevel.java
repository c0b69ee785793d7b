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

    /** The level's code, as a licence file's header carries it. */
    public String getCode() {
        return name();
    }

    /** Whether {@code level} names an edition. */
    public static boolean isDefined(LicenseLevel level) {
        return level != null && level != UNDEFINED;
    }

    /** The level whose code the licence file's header {@code content} holds; UNDEFINED where it holds none. */
    public static LicenseLevel parse(String content) {
        for (String word : content.lines().findFirst().orElse("").split("\\W+")) {
            for (LicenseLevel level : values()) {
                if (level.getCode().equals(word)) {
                    return level;
                }
            }
        }
        return UNDEFINED;
    }

    /** The key of the level's label among the program's texts. */
    public String getLabelKey() {
        return "licence." + name().toLowerCase();
    }
}
