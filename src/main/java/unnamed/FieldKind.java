package unnamed;

/** The kind of value an editor or property sheet field holds. */
public enum FieldKind {
    POSITION3, PATH, FOLDER_PATH, BOOLEAN, STRING_LOG, BUTTON, STRING, INTEGER, SCALE, ENUMERATION, MOUSE_BUTTON, LENGTH, ANGLE,
    /** A path shown as a link that opens it. */
    HYPERPATH;

    /** A form entry showing {@code type}'s path of {@code node} as a link; {@code callback} opens it. */
    public static Item create(Messages label, ActionType type, ActionKey action, ItemFactory node,
            javax.swing.Action callback) {
        ButtonFactory link = new ButtonFactory(label, null, (String) null, 0, ItemState.ENABLED, true,
                javax.swing.JButton.class).setAction(callback);
        return new ButtonItem(label, type, node, link, null);
    }
}
