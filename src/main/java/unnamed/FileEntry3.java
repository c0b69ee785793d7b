package unnamed;

import java.nio.file.Path;

/** An image file to import: the item made from it, and where its copy goes. */
public class FileEntry3 {
    public final ImageLoader2 source;
    public final Path target;

    public FileEntry3(ImageLoader2 source, Path target) {
        this.source = source;
        this.target = target;
    }
}
