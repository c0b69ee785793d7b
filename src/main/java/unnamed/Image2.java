package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of a profile's album: a page the program shows, by its name, either in the 3D view (a scene node) or as
 * the HTML page in its folder; with its child nodes, its settings, and observers of its changes.
 */
public class Image2 {

    private final String name;
    private final Path directory;
    private String pagePath;
    private boolean sceneNode;
    private Image2 touchVariant;
    private final List<Image2> children = new ArrayList<>();
    private final PropertyMap settings = new PropertyMap();
    private final Map<ImageEvent, List<Observer>> observers = new ConcurrentHashMap<>();

    public Image2(String name) {
        this(name, null, null, false);
    }

    /** A node named {@code name} in {@code directory}: its page, or a scene node shown in the 3D view. */
    public Image2(String name, Path directory, String pagePath, boolean sceneNode) {
        this.name = name;
        this.directory = directory;
        this.pagePath = pagePath;
        this.sceneNode = sceneNode;
    }

    public String getName() {
        return name;
    }

    /** The folder the node's page lies in. */
    public Path getDirectory() {
        return directory;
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

    /** Whether the node is shown in the 3D view rather than as a page. */
    public boolean isSceneNode() {
        return sceneNode;
    }

    public List<Image2> getChildren() {
        return children;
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
        observers.getOrDefault(event, List.of()).remove(observer);
    }

    @Override
    public String toString() {
        return name;
    }
}
