package unnamed;

import java.nio.file.Path;

/** File-name matching. */
public final class ExactNameMatcher {
    private ExactNameMatcher() {
    }

    /** The extension of {@code path}'s file name, without the dot; empty when it has none. */
    public static String getExtension(Path path) {
        String name = path.getFileName().toString();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }
}
