// Stand-in for the commercial CAD-reading SDK (cadex): it reads no CAD format; it lets the plug-in code run.
package cadex;

/** The SDK's licence activation: the stand-in holds no licence and refuses every key. */
public final class LicenseManager {
    private LicenseManager() {
    }

    public static boolean Activate(String key) {
        return false;
    }
}
