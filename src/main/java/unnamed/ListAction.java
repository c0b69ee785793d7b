package unnamed;

/** What a list edit does: replace the whole list, or select one of its rows. */
public enum ListAction {
    FULL_LIST, SELECT_INDEX
}
