package unnamed;

/** How removing a document ended: not asked for, done, or failed. */
public enum SaveOutcome {
    SKIP, SUCCESS, FAIL
}
