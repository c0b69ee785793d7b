package unnamed;

import java.util.List;

import input.MouseAction;

/** How the panel (2D) views move with the mouse: button bindings, rotation mode and speed, zoom speed. */
public final class PanelViewSettings {

    private static final List<MouseAction> mouseActions = List.of(
            new MouseAction(SettingOption.MOUSE_ROTATE_IN_PANEL, 1), new MouseAction(SettingOption.MOUSE_PAN_IN_PANEL, 3));
    private static RotationMode rotationMode = RotationMode.SMOOTH;
    private static float rotationSpeed = 5;
    private static int zoomSpeed = 5;
    private static boolean zoomInverted;

    private PanelViewSettings() {
    }

    public static List<MouseAction> getMouseActions() {
        return mouseActions;
    }

    /** The title key of the panel views' settings. */
    public static String getCategory() {
        return "panelView";
    }

    public static RotationMode getRotationMode() {
        return rotationMode;
    }

    public static void setRotationMode(RotationMode mode) {
        rotationMode = mode;
    }

    /** The rotation speed; negative turns the other way. */
    public static float getRotationSpeed() {
        return rotationSpeed;
    }

    public static void setRotationSpeed(float speed) {
        rotationSpeed = speed;
    }

    public static int getZoomSpeed() {
        return zoomSpeed;
    }

    public static void setZoomSpeed(int speed) {
        zoomSpeed = speed;
    }

    public static boolean isZoomInverted() {
        return zoomInverted;
    }

    public static void setZoomInverted(boolean inverted) {
        zoomInverted = inverted;
    }
}
