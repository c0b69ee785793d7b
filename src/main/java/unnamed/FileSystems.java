package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Paths from the values the program stores. */
public final class FileSystems {

    private FileSystems() {
    }

    /** {@code value} as a path: a path as it is, a file or a text as its path; null stays null. */
    public static Path toPath(Object value) {
        if (value == null || value instanceof Path) {
            return (Path) value;
        }
        return value instanceof File file ? file.toPath() : Paths.get(value.toString());
    }
}
