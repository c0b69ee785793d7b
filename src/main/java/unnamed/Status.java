package unnamed;

/** The status of a processing run. */
public enum Status {
    SUCCESS, UNKNOWN, SKIPPED
}
