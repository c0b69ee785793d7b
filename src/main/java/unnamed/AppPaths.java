package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Checks and helpers for the program's files and folders. */
public final class AppPaths {

    private AppPaths() {
    }

    /** True when {@code directory} is a folder that can be written in. */
    public static boolean isUsable(Path directory) {
        return directory != null && Files.isDirectory(directory) && Files.isWritable(directory);
    }
}
