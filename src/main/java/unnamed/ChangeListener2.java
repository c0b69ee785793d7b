package unnamed;

/** The outcome of saving or sharing a document, and the validation status shown for a shared file. */
public enum ChangeListener2 {
    FILEOK, CANCELED, REMOVED, INPENDING, INREFUSED, INVALIDATED, OUTPENDING, OUTREFUSED, OUTVALIDATED, NONE
}
