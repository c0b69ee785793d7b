package unnamed;

/** The edition a licence or registry is for. */
public enum LicenseLevel {
    UNDEFINED,
    EDFSTANDARD,
    EDFAVANCEE
}
