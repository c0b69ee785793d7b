package unnamed;

/** What a selection event tells. */
public enum SelectionType {
    SELECTION_CHANGED
}
