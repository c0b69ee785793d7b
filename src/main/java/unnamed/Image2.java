package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** An image of an album: its file, the item it was imported from, its overlay, and the images below it. */
public class Image2 {
    private final Path path;
    private final List<Image2> children = new ArrayList<>();
    private final ImageOverlay overlay = new ImageOverlay();
    private ImageLoader2 item;

    public Image2(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    public List<Image2> getChildren() {
        return children;
    }

    public ImageLoader2 getItem() {
        return item;
    }

    public void setItem(ImageLoader2 item) {
        this.item = item;
    }

    /** The file's name without its extension; empty for the album's root. */
    public String getBaseName() {
        if (path == null) {
            return "";
        }
        String name = path.getFileName().toString();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public ImageOverlay getOverlay() {
        return overlay;
    }

    /** Hands this image, then those below it, to {@code visitor}, until it answers false; false then. */
    public boolean visit(Predicate<Image2> visitor) {
        if (!visitor.test(this)) {
            return false;
        }
        for (Image2 child : children) {
            if (!child.visit(visitor)) {
                return false;
            }
        }
        return true;
    }
}
