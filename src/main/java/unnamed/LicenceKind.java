package unnamed;

/** How a licence is granted: by a licence file, or by activation at the licence server. */
public enum LicenceKind {
    FILE,
    CRYPTLEX
}
