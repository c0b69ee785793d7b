package unnamed;

/** The kind of value an editor or property sheet field holds. */
public enum FieldKind {
    POSITION3, PATH, FOLDER_PATH, BOOLEAN, STRING_LOG, BUTTON, STRING, INTEGER, SCALE, ENUMERATION, MOUSE_BUTTON
}
