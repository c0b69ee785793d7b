package unnamed;

/** What changed in a data set. */
public enum ModificationType {
    /** A change of the set's own values, not of its items. */
    GROUP_MODIFIED_LIGHT,
    /** Sets were added to or taken from the tree. */
    STRUCTURE_MODIFIED,
    /** An item's look changed. */
    APPEARANCE_MODIFIED,
    /** An item was added to the set. */
    ITEM_ADDED,
    /** A corner was added to a shape's outline. */
    VERTEX_INSERTED,
    SPECIFIC_DATA_MODIFIED,
    MATRIX_MODIFIED,
    ITEM_DELETED,
    NAME_MODIFIED,
    ITEM_GROUP_MODIFIED,
    HYPERLINK_MODIFIED,
    COMMENTS_MODIFIED,
    SRC_LOCATOR_NAME_MODIFIED,
    CREATE_MODE_TERMINATED,
    /** An item's shape must be worked out anew. */
    RECALCULATE_SHAPE
}
