package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Reads and writes images. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Writes {@code image} to {@code file} in {@code format}; false when no writer takes it. */
    public static boolean write(BufferedImage image, File file, ImageFormat format) throws IOException {
        return ImageIO.write(image, format.type(), file);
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
