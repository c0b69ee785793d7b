package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** File and folder helpers. */
public final class AppPaths {

    private AppPaths() {
    }

    /** Creates the folder and the folders above it that are missing; false, logged when {@code log}, if it can't. */
    public static boolean createDirectories(Path directory, boolean log) {
        try {
            Files.createDirectories(directory);
            return true;
        } catch (IOException e) {
            if (log) {
                Log.LOGGER.error(Log.stackTrace(e));
            }
            return false;
        }
    }

    /** The path without the extension of its file name. */
    public static String removeExtension(String path) {
        int dot = path.lastIndexOf('.');
        int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return dot > separator + 1 ? path.substring(0, dot) : path;
    }
}
