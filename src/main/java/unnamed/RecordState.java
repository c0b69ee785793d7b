package unnamed;

/** The states of the view recorder. */
public enum RecordState {
    READY, RECORDING, PAUSED, FINALIZING, REINITIALIZING
}
