package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Reads and writes image files. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Writes {@code image} to {@code file} in {@code format}; false when no writer takes it. */
    public static boolean write(BufferedImage image, File file, ImageFormat format) throws IOException {
        return ImageIO.write(image, format.type(), file);
    }
}
