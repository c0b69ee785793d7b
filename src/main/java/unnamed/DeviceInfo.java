package unnamed;

/** The device a 3D view is shown on, with the camera it looks through. */
public class DeviceInfo {

    /** Flags the panels check before they show an image; none are set normally. */
    private static String[] flags;

    private final ViewCamera camera;
    private final QuerySource querySource;

    public DeviceInfo(ViewCamera camera) {
        this.camera = camera;
        this.querySource = null;
    }

    /** A device whose views ask their queries through {@code querySource}. */
    public DeviceInfo(QuerySource querySource) {
        this.camera = null;
        this.querySource = querySource;
    }

    /** Where the device's queries come from, or null. */
    public QuerySource getQuerySource() {
        return querySource;
    }

    public ViewCamera getCamera() {
        return camera;
    }

    public static String[] getFlags() {
        return flags;
    }
}
