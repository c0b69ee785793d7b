package unnamed;

import java.io.File;

public final class FeatureFlags2 {
    private FeatureFlags2() {
    }

    /** True on a system with Unix file names (libraries named lib*.so or lib*.dylib). */
    public static boolean isUnixLike() {
        return File.separatorChar == '/';
    }
}
