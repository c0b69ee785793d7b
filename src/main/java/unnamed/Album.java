package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A named group of items; an item may be in several. */
public class Album implements GroupHost {

    private static final List<Album> albums = new ArrayList<>();

    private final String name;

    /** The project the album belongs to, or null. */
    Account account;
    private final List<ImageLoader2> items = new ArrayList<>();

    public Album(String name) {
        this.name = name;
        albums.add(this);
    }

    private final Image2 images = new Image2(null);
    private boolean modified;

    /** The project's settings file, which a project folder holds. */
    public static final String PROJECT_FILE = Account.FILE_NAME;

    /** The album's page named {@code name}, or null. */
    public Image2 findDocument(String name) {
        Image2[] found = { null };
        images.visit(image -> {
            if (image.getPath() != null && image.getName().equals(name)) {
                found[0] = image;
            }
            return found[0] == null;
        });
        return found[0];
    }

    /** The album's item named {@code name}, or null. */
    public ImageLoader2 findLoader(String name) {
        return items.stream().filter(item -> name.equals(item.getName())).findFirst().orElse(null);
    }

    /** Adds the image files of the import's folder that the album lacks as its pages. */
    public void load(AlbumImport albumImport) throws IOException {
        Path folder = albumImport.getFolder();
        if (folder == null || !Files.isDirectory(folder)) {
            return;
        }
        List<String> suffixes = List.of(javax.imageio.ImageIO.getReaderFileSuffixes());
        try (var files = Files.list(folder)) {
            files.filter(file -> suffixes.contains(
                    org.apache.commons.io.FilenameUtils.getExtension(file.toString()).toLowerCase()))
                    .sorted().forEach(this::getImage);
        }
        modified = true;
    }

    /** The root of the album's images. */
    public Image2 images() {
        return images;
    }

    /** The album's image whose file is {@code target}; a new one under the root when there is none. */
    public Image2 getImage(Path target) {
        Image2[] found = { null };
        images.visit(image -> {
            if (target.equals(image.getPath())) {
                found[0] = image;
            }
            return found[0] == null;
        });
        if (found[0] == null) {
            found[0] = new Image2(target);
            images.getChildren().add(found[0]);
        }
        return found[0];
    }

    /**
     * Imports the item's file as {@code image}: copied to the image's file (an existing one replaced only where
     * {@code replace}), the item added to the album and opened on the copy. Errors go to {@code observer}.
     */
    public boolean importImage(ImageLoader2 item, Image2 image, boolean replace, EntryObserver observer) {
        try {
            Files.createDirectories(image.getPath().toAbsolutePath().getParent());
            if (replace || !Files.exists(image.getPath())) {
                Files.copy(item.getSourcePath(), image.getPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            observer.error(item.getSourcePath() + ": " + e.getMessage());
            return false;
        }
        item.openFile(image.getPath(), false);
        image.setItem(item);
        add(item);
        return true;
    }

    /** Whether the album holds the item with the id {@code uid}. */
    public boolean contains(UUID uid) {
        return items.stream().anyMatch(item -> item.getUid() != null && item.getUid().equals(uid));
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    public void add(ImageLoader2 item) {
        items.add(item);
        item.setHost(this);
    }

    /** Whether {@code item} is in more than one album, so that its data is shared. */
    public static boolean isShared(ImageLoader2 item) {
        return albums.stream().filter(a -> a.items.contains(item)).count() > 1;
    }

    private final List<AlbumNodeListener> nodeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The album's first page: the root of its images. */
    public Image2 getRoot() {
        return images();
    }

    /** The album's scene: its first page. */
    @Override
    public Image2 getScene() {
        return getRoot();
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

    public Account getAccount() {
        return account;
    }
}
