package unnamed;

/** The properties of a data set that listeners follow. */
public enum PropertyType {
    DRAWN, DRAWN_IN_3D, DRAWN_IN_MAP, COLOR, TRANSPARENCY
}
