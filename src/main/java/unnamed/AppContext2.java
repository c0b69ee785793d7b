package unnamed;

/** The program's current session: the open document. */
public final class AppContext2 {
    private static final Document3 document = new Document3();

    private AppContext2() {
    }

    public static Document3 getDocument() {
        return document;
    }
}
