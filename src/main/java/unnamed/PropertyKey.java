package unnamed;

/** The common properties of items. */
public enum PropertyKey implements ActionType {
    NAME,
    COMMENT,
    LOCKED,
    /** The type a map document is shown as. */
    TYPE_MS
}
