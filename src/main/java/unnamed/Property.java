package unnamed;

/** A round shape's area and radius. */
public enum Property implements ActionType {
    AREA, RADIUS
}
