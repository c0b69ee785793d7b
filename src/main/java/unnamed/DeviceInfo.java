package unnamed;

/** The device a 3D view is shown on, with the camera it looks through. */
public class DeviceInfo {

    /** Flags the panels check before they show an image; none are set normally. */
    private static String[] flags;

    private final ViewCamera camera;

    public DeviceInfo(ViewCamera camera) {
        this.camera = camera;
    }

    public ViewCamera getCamera() {
        return camera;
    }

    public static String[] getFlags() {
        return flags;
    }
}
