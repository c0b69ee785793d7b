package unnamed;

/** How a user takes part in validation: a plain user asks for it, a validator decides. */
public enum AccessMode {
    USER, VALIDATION
}
