package unnamed;

import java.util.List;

import input.MouseAction;

/** How the 3D view moves with the mouse: its button bindings, rotation and zoom speeds, walking speed and eye height. */
public final class View3dSettings {

    private static final List<MouseAction> mouseActions = List.of(new MouseAction(SettingOption.MOUSE_ROTATE_IN_3D, 1),
            new MouseAction(SettingOption.MOUSE_PAN_IN_3D, 3));
    private static int rotationSpeed = 5;
    private static int zoomSpeed = 5;
    private static boolean zoomInverted;
    private static double linearSpeed = 1.0;
    private static float humanHeight = 1.7f;

    private View3dSettings() {
    }

    public static List<MouseAction> getMouseActions() {
        return mouseActions;
    }

    /** The title key of the 3D view's settings. */
    public static String getCategory() {
        return "view3d";
    }

    /** The rotation speed; negative turns the other way. */
    public static int getRotationSpeed() {
        return rotationSpeed;
    }

    public static void setRotationSpeed(int speed) {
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

    public static double getLinearSpeed() {
        return linearSpeed;
    }

    public static void setLinearSpeed(double speed) {
        linearSpeed = speed;
    }

    /** The height of the eye above the floor in a walk, in metres. */
    public static double getHumanHeight() {
        return humanHeight;
    }

    public static void setHumanHeight(float height) {
        humanHeight = height;
    }
}
