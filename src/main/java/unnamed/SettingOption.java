package unnamed;

/** A mouse or navigation option that can be set by name, with the kind of value it takes. */
public enum SettingOption {
    MOUSE_ROTATION_IN_PANEL_MODE(FieldKind.ENUMERATION),
    MOUSE_ROTATION_DIRECTION_SPEED(FieldKind.INTEGER),
    MOUSE_ZOOM_CONTROL_INVERT(FieldKind.BOOLEAN),
    MOUSE_ZOOM_SPEED(FieldKind.INTEGER),
    MOUSE_ZOOM_CONTROL_INVERT_IN_3D(FieldKind.BOOLEAN),
    MOUSE_ROTATION_DIRECTION_SPEED_IN_3D(FieldKind.INTEGER),
    MOUSE_ZOOM_SPEED_IN_3D(FieldKind.INTEGER),
    LINEAR_SPEED_3D(FieldKind.SCALE),
    HEIGHT_HUMAN_METERS(FieldKind.SCALE),
    MOUSE_ROTATE_IN_3D(FieldKind.MOUSE_BUTTON),
    MOUSE_PAN_IN_3D(FieldKind.MOUSE_BUTTON),
    MOUSE_ROTATE_IN_PANEL(FieldKind.MOUSE_BUTTON),
    MOUSE_PAN_IN_PANEL(FieldKind.MOUSE_BUTTON),
    MOUSE_SELECT(FieldKind.MOUSE_BUTTON);

    private final FieldKind kind;

    SettingOption(FieldKind kind) {
        this.kind = kind;
    }

    public FieldKind getKind() {
        return kind;
    }
}
