package unnamed;

/**
 * How a dialog works: a position dialog edits a document's placement freely, or the placement of an export or an
 * import; the document dialog saves plainly, with validation as the user chooses, or with validation required.
 */
public enum DialogMode {
    FREE, EXPORT, IMPORT, DEFAULT, VALIDATION, MANDATORYVALIDATION
}
