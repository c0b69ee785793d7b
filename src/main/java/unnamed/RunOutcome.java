package unnamed;

/** Where a detection run stands: still going, or done with or without a result. */
public enum RunOutcome {
    ONGOING, DONE_SUCCESS, DONE_FAIL
}
