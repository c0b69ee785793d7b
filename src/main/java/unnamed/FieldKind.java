package unnamed;

/** The kind of value an editor field holds. */
public enum FieldKind {
    POSITION3
}
