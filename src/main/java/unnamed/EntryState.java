package unnamed;

/** Where a shared or subscribed file stands against its local copy; the code is its index in the state counts. */
public enum EntryState {
    UNDEFINED, NEW, OUTDATED, UP_TO_DATE, DELETED, ERROR, PENDING;

    public int getCode() {
        return ordinal();
    }
}
