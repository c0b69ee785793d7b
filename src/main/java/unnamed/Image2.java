package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * An image of an album: its file, the item it was imported from, its overlay, and the images below it. As a node
 * the program shows, it is either a scene node (one imported from an item, shown in the 3D view) or the HTML page
 * in its folder; with its settings, and observers of its changes.
 */
public class Image2 {
    private final Path path;
    private final List<Image2> children = new ArrayList<>();
    private final ImageOverlay overlay = new ImageOverlay();
    private ImageLoader2 item;
    private String pagePath;
    private Image2 touchVariant;
    private final PropertyMap settings = new PropertyMap();
    private final Map<ImageEvent, List<Observer>> observers = new ConcurrentHashMap<>();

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

    public String getName() {
        return getBaseName();
    }

    /** The folder the node's page lies in: its file's. */
    public Path getDirectory() {
        return path == null ? null : path.toAbsolutePath().getParent();
    }

    /** The node's page, relative to its folder; null for none. */
    public String getPagePath() {
        return pagePath;
    }

    /** Points the node at another page and tells the observers of {@link ImageEvent#IMAGE_PATH}. */
    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
        observers.getOrDefault(ImageEvent.IMAGE_PATH, List.of()).forEach(o -> o.update(null, this));
    }

    /** Whether the node is shown in the 3D view rather than as a page: it was imported from an item. */
    public boolean isSceneNode() {
        return item != null;
    }

    public PropertyMap getSettings() {
        return settings;
    }

    /** The node's variant for touch screens; the node itself where it has none. */
    public Image2 getTouchVariant() {
        return touchVariant != null ? touchVariant : this;
    }

    public void setTouchVariant(Image2 touchVariant) {
        this.touchVariant = touchVariant;
    }

    public void addObserver(ImageEvent event, Observer observer) {
        observers.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(observer);
    }

    public void removeObserver(ImageEvent event, Observer observer) {
        observers.getOrDefault(event, new ArrayList<>()).remove(observer);
    }

    @Override
    public String toString() {
        return getName();
    }

    /** Whether the node stands for a file. */
    public boolean hasSource() {
        return path != null;
    }

    /** The node's file, relative to its folder; null for the album's root. */
    public java.io.File getSource() {
        return path == null ? null : new java.io.File(path.getFileName().toString());
    }

    /** The units and dimensions the image is shown with: those of the profile in use. */
    public Profile getProfile() {
        return Profile.current();
    }
}
