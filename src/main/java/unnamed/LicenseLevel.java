package unnamed;

/** The licence levels the program is sold at; {@link #UNDEFINED} before a licence is read. */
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
