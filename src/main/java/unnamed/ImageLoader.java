package unnamed;

import java.awt.Color;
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

    /** The opacity of {@code color}, 0 to 255. */
    public static int getAlpha(Color color) {
        return color.getAlpha();
    }

    /** The size of the image in {@code file}, read from its header; null when it is not an image. */
    public static java.awt.Dimension readSize(File file) {
        try (javax.imageio.stream.ImageInputStream in = ImageIO.createImageInputStream(file)) {
            java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                return null;
            }
            javax.imageio.ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new java.awt.Dimension(reader.getWidth(0), reader.getHeight(0));
            } finally {
                reader.dispose();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The image in {@code file}; null when it can't be read as one. */
    public static BufferedImage read(java.nio.file.Path file) {
        try {
            return ImageIO.read(file.toFile());
        } catch (IOException e) {
            Log.logger.warn(file + ": " + Log.stackTrace(e));
            return null;
        }
    }

    /** The image scaled so that its longer side is at most {@code size} pixels; null stays null. */
    public static BufferedImage scale(BufferedImage image, int size) {
        if (image == null) {
            return null;
        }
        double factor = Math.min(1.0, (double) size / Math.max(image.getWidth(), image.getHeight()));
        int width = Math.max(1, (int) Math.round(image.getWidth() * factor));
        int height = Math.max(1, (int) Math.round(image.getHeight() * factor));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return scaled;
    }
}
