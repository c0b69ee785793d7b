package unnamed;

/** The values an import session's data set starts with, and the range of the data the last import took. */
public final class ImportFlags {

    private static Object range;

    private ImportFlags() {
    }

    /** The range of the data the last import took, which a document saved from it records. */
    public static Object getRange() {
        return range;
    }

    /** The values of a session whose files take {@code role}: the role itself. */
    public static PropertyMap buildFlagMap(FileRole role) {
        PropertyMap flags = new PropertyMap();
        flags.put("role", role.name());
        return flags;
    }
}
