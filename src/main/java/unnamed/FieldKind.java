package unnamed;

/** The kind of value a property sheet field edits. */
public enum FieldKind {
    BOOLEAN, STRING, INTEGER
}
