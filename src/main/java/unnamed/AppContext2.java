package unnamed;

/** The program's current session: the open document, and the coordinate format positions are shown in. */
public final class AppContext2 {
    private static final Document3 document = new Document3();
    private static final AppContext2 instance = new AppContext2();

    private AppContext2() {
    }

    public static Document3 getDocument() {
        return document;
    }

    public static AppContext2 current() {
        return instance;
    }

    /** The format positions are shown in: the default coordinate system, where it is a format. */
    public FormatDescriptor getFormat() {
        return CoordinateSystem.getDefault() instanceof FormatDescriptor format ? format : null;
    }
}
