package unnamed;

/** The general fields of an item. */
public enum PropertyKey implements Key {
    NAME, COMMENT
}
