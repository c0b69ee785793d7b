package unnamed;

import java.nio.file.Path;

/** Tests on paths. */
public final class PathUtils {

    private PathUtils() {
    }

    /** Whether {@code path} names nothing: null or the empty path. */
    public static boolean isEmpty(Path path) {
        return path == null || path.toString().isEmpty();
    }
}
