package unnamed;

/** How an operation on the session's files ended. */
public enum OperationResult {
    SUCCESS, FAILURE
}
