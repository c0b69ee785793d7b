package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named group of items; an item may be in several. */
public class Album {

    private static final List<Album> albums = new ArrayList<>();

    private final String name;
    private final List<ImageLoader2> items = new ArrayList<>();

    public Album(String name) {
        this.name = name;
        albums.add(this);
    }

    public String getName() {
        return name;
    }

    public void add(ImageLoader2 item) {
        items.add(item);
    }

    /** Whether {@code item} is in more than one album, so that its data is shared. */
    public static boolean isShared(ImageLoader2 item) {
        return albums.stream().filter(a -> a.items.contains(item)).count() > 1;
    }

    private Image2 root;
    private final List<AlbumNodeListener> nodeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The album's first page, named after the album. */
    public synchronized Image2 getRoot() {
        if (root == null) {
            root = new Image2(name);
        }
        return root;
    }

    /** Whether {@code node} is one of the album's pages. */
    public boolean contains(Image2 node) {
        return node != null && find(getRoot(), node);
    }

    private static boolean find(Image2 from, Image2 node) {
        return from == node || from.getChildren().stream().anyMatch(child -> find(child, node));
    }

    public void addNodeListener(AlbumNodeListener listener) {
        nodeListeners.add(listener);
    }

    /** Takes {@code node} out of the album, telling the listeners. */
    public void remove(Image2 node) {
        removeFrom(getRoot(), node);
        nodeListeners.forEach(listener -> listener.nodeRemoved(new NodeEvent(node)));
    }

    private static void removeFrom(Image2 from, Image2 node) {
        if (!from.getChildren().remove(node)) {
            from.getChildren().forEach(child -> removeFrom(child, node));
        }
    }
}
