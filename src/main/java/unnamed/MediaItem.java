package unnamed;

import java.nio.file.Path;
import java.util.Set;

/** A media file of a media collection, named after its file: an image or a video. */
public abstract class MediaItem extends ModelItem {
    /** The extensions of the videos JavaFX plays. */
    private static final Set<String> VIDEO = Set.of("mp4", "m4v", "flv", "fxm");

    private final Path path;

    protected MediaItem(Path path) {
        super(path.getFileName().toString());
        this.path = path;
    }

    /** The item of {@code path}: a video for a video file, else an image. */
    public static MediaItem of(Path path) {
        String name = path.getFileName().toString();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return VIDEO.contains(extension) ? new VideoItem(path) : new ImageMediaItem(path);
    }

    public Path getPath() {
        return path;
    }
}
