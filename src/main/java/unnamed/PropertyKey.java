package unnamed;

/** The common properties of items. */
public enum PropertyKey implements ActionType {
    NAME,
    COMMENT,
    LOCKED,
    /** The type a map document is shown as. */
    TYPE_MS,
    /** How a data set's items are listed as an assembly. */
    LIST_ASSEMBLY,
    /** Who made the item. */
    CREATOR,
    /** When the item was made. */
    DATE_CREATED
}
