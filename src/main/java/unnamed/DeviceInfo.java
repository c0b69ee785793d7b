package unnamed;

/** The device a 3D view is shown on, with the camera it looks through. */
public class DeviceInfo {

    private final ViewCamera camera;

    public DeviceInfo(ViewCamera camera) {
        this.camera = camera;
    }

    public ViewCamera getCamera() {
        return camera;
    }
}
