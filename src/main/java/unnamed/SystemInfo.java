package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Facts about the machine the program runs on. */
public class SystemInfo {

    /** The folder of the program's data for this user. */
    public static Path getDataDirectory() {
        return Paths.get(System.getProperty("user.home"), ".unnamed");
    }
}
