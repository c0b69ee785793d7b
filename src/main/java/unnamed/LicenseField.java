package unnamed;

/** The fields a project licence carries beside its text. */
public enum LicenseField {
    PROJECTID,
    LICCODE,
    LICDNS,
    LICHWID,
    KEYSTRING
}
