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
    /** An item's shape must be worked out anew. */
    RECALCULATE_SHAPE
}
