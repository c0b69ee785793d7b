package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** A media collection item: image and video files, referenced where they lie or copied into its folder. */
public class MediaCollection extends CollectionItem {
    private final List<MediaItem> items = new ArrayList<>();
    private final Path folder;
    private final boolean dropAllowed;

    /**
     * A collection named {@code name} holding the files of {@code folder} and keeping its copies there (none when
     * null); files may be dropped on it when asked.
     */
    public MediaCollection(String name, Path folder, boolean dropAllowed) {
        super(name, "");
        this.folder = folder;
        this.dropAllowed = dropAllowed;
        if (folder != null && Files.isDirectory(folder)) {
            try (Stream<Path> files = Files.list(folder)) {
                files.filter(Files::isRegularFile).sorted().forEach(file -> items.add(MediaItem.of(file)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Adds {@code file}, copied into the collection's folder when {@code copy} and it has one; when {@code unique},
     * a file it holds already isn't added again. Returns the index of the file's item.
     */
    public int addFile(Path file, boolean copy, boolean unique) {
        Path path = file;
        if (copy && folder != null) {
            try {
                Files.createDirectories(folder);
                Path target = folder.resolve(file.getFileName());
                path = unique && Files.exists(target) ? target : Files.copy(file, target);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (unique) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getPath().equals(path)) {
                    return i;
                }
            }
        }
        items.add(MediaItem.of(path));
        return items.size() - 1;
    }

    /** Removes the item at {@code index}; its file too when {@code deleteCopy} and it is a copy in the folder. */
    public void removeItem(int index, boolean deleteCopy) {
        MediaItem item = items.remove(index);
        if (deleteCopy && folder != null && item.getPath().startsWith(folder)) {
            try {
                Files.deleteIfExists(item.getPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public boolean allowsDrop() {
        return dropAllowed;
    }
}
