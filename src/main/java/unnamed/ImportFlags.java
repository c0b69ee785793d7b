package unnamed;

/** The values an import session's data set starts with. */
public final class ImportFlags {

    private ImportFlags() {
    }

    /** The values of a session whose files take {@code role}: the role itself. */
    public static PropertyMap buildFlagMap(FileRole role) {
        PropertyMap flags = new PropertyMap();
        flags.put("role", role.name());
        return flags;
    }
}
