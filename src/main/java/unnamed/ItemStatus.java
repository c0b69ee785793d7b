package unnamed;

/** Whether an item of the clash list clashes with another. */
public enum ItemStatus {
    CLASH, NONE
}
