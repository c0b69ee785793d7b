package unnamed;

import java.io.IOException;
import java.nio.file.Path;

/** Reads project files. */
public final class ProjectFiles {

    private ProjectFiles() {
    }

    /** The project whose settings file {@code file} is, when it is one of {@code format}; null when it can't be read. */
    public static <T extends Account> T tryRead(Path file, Class<T> type, String format) {
        if (!file.getFileName().toString().endsWith(format)) {
            return null;
        }
        try {
            return type.cast(Account.open(file.getParent(), false));
        } catch (IOException | ClassCastException e) {
            Log.logger.warn("not a project: {}", file);
            return null;
        }
    }
}
