package unnamed;

/** What changed in a data set. */
public enum ModificationType {
    /** A change of the set's own values, not of its items. */
    GROUP_MODIFIED_LIGHT,
    /** Sets were added to or taken from the tree. */
    STRUCTURE_MODIFIED,
    /** An item's shape must be worked out anew. */
    RECALCULATE_SHAPE
}
