package unnamed;

/** The display properties of a data set. */
public enum PropertyType {
    DRAWN_IN_3D, DRAWN_IN_MAP
}
