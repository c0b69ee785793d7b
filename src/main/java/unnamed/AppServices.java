package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The program's services for its tools: the folder they work in. */
public final class AppServices {

    private static final AppServices instance = new AppServices();

    private AppServices() {
    }

    public static AppServices instance() {
        return instance;
    }

    /** The folder the tools put their working files in: the program's folder under the system's temporary one. */
    public String getWorkDir() {
        Path dir = Paths.get(System.getProperty("java.io.tmpdir"), "unnamed");
        AppPaths.createDirectories(dir, false);
        return dir.toString();
    }
}
