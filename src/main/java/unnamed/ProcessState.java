package unnamed;

/** Where a file shared for validation stands in the validation process. */
public enum ProcessState {
    PENDING, REFUSED, VALIDATED, ERROR, UDEFINED
}
