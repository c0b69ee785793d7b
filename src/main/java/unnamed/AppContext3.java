package unnamed;

public class AppContext3 {
    /** True when the entry may take data of the document: it belongs to it, or no document is given. */
    public static boolean isCompatible(EntryHandle entry, Document3 document) {
        return document == null || entry.getDocument() == null || entry.getDocument() == document;
    }
}
