package unnamed;

/** Where a coordinate format comes from. */
public enum FormatType {
    USER_DEFINED
}
