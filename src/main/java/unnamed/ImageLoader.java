package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Reads images. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** The image at {@code url}; throws an unchecked exception when it can't be read as one. */
    public static BufferedImage load(URL url) {
        try {
            BufferedImage image = ImageIO.read(url);
            if (image == null) {
                throw new IOException("Not an image: " + url);
            }
            return image;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
