package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/** An image of a media collection. */
public class ImageMediaItem extends MediaItem {

    public ImageMediaItem(Path path) {
        super(path);
    }

    /** The image read from its file, or null (with the error logged) when it can't be read. */
    public BufferedImage getImage() {
        try {
            return ImageLoader.load(getPath().toString());
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }
}
