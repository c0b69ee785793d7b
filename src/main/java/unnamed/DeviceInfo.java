package unnamed;

/** Holder of the device flags that the panels check before they show an image; none are set normally. */
public class DeviceInfo {
    private static String[] flags;

    public static String[] getFlags() {
        return flags;
    }
}
