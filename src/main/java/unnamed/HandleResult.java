package unnamed;

/** How a tool's result was taken by its handler. */
public enum HandleResult {
    SUCCESS, FAILED
}
