package unnamed;

/** Properties of where an item comes from. */
public enum LocationKey implements ActionType {
    INFILENAME,
    LOC_ID,
    LOC_STATUS
}
