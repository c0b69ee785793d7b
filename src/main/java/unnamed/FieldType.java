package unnamed;

/** How a query binds the value it matches a column against. */
public enum FieldType {
    STRING,
    INT
}
