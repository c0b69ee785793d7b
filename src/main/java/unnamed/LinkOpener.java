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

    /**
     * This link resolved for {@code profile}: its text's placeholders filled from {@code settings} and, for a path
     * that is relative, taken from the profile's folder.
     */
    public LinkOpener open(PropertyMap settings, Profile profile) {
        String text = AppConfig.resolveWith(settings, false, profile, String.valueOf(target));
        if (kind != Path.class) {
            return new LinkOpener(text, kind);
        }
        Path path = Path.of(text);
        if (!path.isAbsolute() && profile != null && profile.getLocation() != null) {
            path = profile.getLocation().resolve(path);
        }
        return new LinkOpener(path, kind);
    }

    /** Whether the target is given and, for a path, exists. */
    public boolean isValid() {
        return target != null && (!(target instanceof Path) || ((Path) target).toFile().exists());
    }

    @SuppressWarnings("unchecked")
    public <T> T getTarget() {
        return (T) target;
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
