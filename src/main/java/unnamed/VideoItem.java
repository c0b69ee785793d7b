package unnamed;

import java.nio.file.Path;

import javafx.scene.media.Media;

/** A video of a media collection. */
public class VideoItem extends MediaItem {

    public VideoItem(Path path) {
        super(path);
    }

    /** The video for JavaFX to play. */
    public Media getMedia() {
        return new Media(getPath().toUri().toString());
    }
}
