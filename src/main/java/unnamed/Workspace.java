package unnamed;

/** The running application's workspace: one per program. */
public class Workspace {

    private static final Workspace instance = new Workspace();

    private final String appName;

    private final String appVersion;

    private Workspace() {
        Package pkg = Workspace.class.getPackage();
        String title = pkg.getImplementationTitle();
        String version = pkg.getImplementationVersion();
        // Outside a packaged jar the manifest is absent: the build's own name and version (pom.xml) stand in.
        appName = title != null ? title : "unnamed";
        appVersion = version != null ? version : "1.0";
    }

    public static Workspace getInstance() {
        return instance;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
