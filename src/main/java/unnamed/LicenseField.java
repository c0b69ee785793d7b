package unnamed;

/** The custom fields a licence carries, read by name with {@link LicenseReader#getField}. */
public enum LicenseField {
    PROJECTID,
    LICCODE,
    LICDNS,
    LICHWID,
    KEYSTRING
}
