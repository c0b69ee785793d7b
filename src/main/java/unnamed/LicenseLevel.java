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
}
