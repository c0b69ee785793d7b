package unnamed;

/** The status a shared document is saved with. */
public enum StatusCode {
    Pending, Validated
}
