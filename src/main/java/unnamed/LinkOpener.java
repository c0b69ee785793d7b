package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;

/** Opens files and folders in the system's own programs. */
public final class LinkOpener {

    private LinkOpener() {
    }

    /** Opens {@code path} (a folder in the file browser); false when the system can't. */
    public static boolean open(Path path) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            Log.logger.warn("Can't open {}: no desktop", path);
            return false;
        }
        try {
            Desktop.getDesktop().open(path.toFile());
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Log.logger.warn("Can't open {}: {}", path, e.getMessage());
            return false;
        }
    }
}
