package unnamed;

/** The application's configuration. */
public class AppConfig {

    private static final AppConfig current = new AppConfig();

    public static AppConfig current() {
        return current;
    }

    /** What files written with no configuration name as their source: the application. */
    public static String defaultSource() {
        return Workspace.getInstance().getAppName();
    }

    public String getName() {
        return Workspace.getInstance().getAppName();
    }

    public String getVersion() {
        return Workspace.getInstance().getAppVersion();
    }
}
