package unnamed;

/** A field of a data set's record that a change touches. */
public enum ModifiedField {
    datelastmodified
}
