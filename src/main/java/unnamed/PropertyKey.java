package unnamed;

/** The common properties of items. */
public enum PropertyKey implements ActionType {
    NAME,
    COMMENT,
    LOCKED
}
