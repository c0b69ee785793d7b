package unnamed;

/** The commands the command dispatcher carries out. */
public enum CommandType {
    /** Removes the given items from their data sets. */
    DELETE_ITEMS
}
