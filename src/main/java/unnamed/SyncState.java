package unnamed;

/** Whether a shared document's file holds its last save. */
public enum SyncState {
    UP_TO_DATE, MODIFIED
}
