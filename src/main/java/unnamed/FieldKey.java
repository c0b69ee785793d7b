package unnamed;

/** The station fields shown in the tables. */
public enum FieldKey implements ActionType {
    TYPE, PATH, FILENAME, EXTENSION, LEVEL, X, Y, Z, NORTH_ANGLE, LINKED_LOCATOR, COLOR, HANDPICKED, PIXEL_X, PIXEL_Y,
    PRODUCER_NAME
}
