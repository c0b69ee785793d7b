package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;

/** A link to a file, folder or web address, as an item property holds it. */
public class LinkOpener {

    private final Object target;

    /** What the target is: Path or URI. */
    private final Class<?> kind;

    /** A link to {@code target}, which is of {@code kind} (such as Path or URI). */
    public LinkOpener(Object target, Class<?> kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The link's target as text. */
    @Override
    public String toString() {
        return String.valueOf(target);
    }

    /** Opens {@code path} in the system's own program (a folder in the file browser); false when it can't. */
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
