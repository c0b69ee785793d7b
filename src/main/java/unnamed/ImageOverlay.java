package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** The picture drawn over an album's image, read from its file. */
public class ImageOverlay {
    private BufferedImage image;

    public BufferedImage getImage() {
        return image;
    }

    /** Reads the overlay of {@code owner} from {@code path}; false when it can't be read. */
    public boolean load(Path path, Image2 owner) {
        try {
            image = ImageIO.read(path.toFile());
            return image != null;
        } catch (IOException e) {
            Log.logger.warn("Can't read the overlay {} of {}: {}", path, owner.getBaseName(), e.getMessage());
            return false;
        }
    }
}
