package unnamed;

/** What a position dialog edits: a document's placement freely, or the placement of an export or an import. */
public enum DialogMode {
    FREE, EXPORT, IMPORT
}
