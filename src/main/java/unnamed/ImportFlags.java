package unnamed;

/** The range of the data the last import took, which a document saved from it records. */
public final class ImportFlags {

    private static Object range;

    private ImportFlags() {
    }

    public static Object getRange() {
        return range;
    }
}
