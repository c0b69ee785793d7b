package unnamed;

import java.nio.file.Paths;

/** Where the program keeps its files. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** The folder of the program's data, under the user's home. */
    public String getDataDirectory() {
        return Paths.get(System.getProperty("user.home"), ".unnamed").toString();
    }

    /** The panorama stitching program: the setting {@code stitcher}, else {@code tools/stitcher} in the data folder. */
    public String getToolPath() {
        return System.getProperty("stitcher", Paths.get(getDataDirectory(), "tools", "stitcher").toString());
    }
}
