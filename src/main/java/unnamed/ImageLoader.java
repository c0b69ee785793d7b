package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Reads, writes and sizes images. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Loads the OpenCV native library that the image analysis runs on. */
    public static void init() {
        nu.pattern.OpenCV.loadLocally();
    }

    /** Reads the image file {@code file}; throws an unchecked exception when it can't. */
    public static BufferedImage load(String file) {
        try {
            return load(new File(file).toURI().toURL());
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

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

    /** The resource {@code name} on the class path, else the file of that name. */
    public static URL locate(String name) {
        URL url = ImageLoader.class.getClassLoader().getResource(name);
        try {
            return url != null ? url : new File(name).toURI().toURL();
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes {@code image} to {@code file} in {@code format}; false when it can't. */
    public static boolean write(BufferedImage image, Path file, ImageFormat format) {
        try {
            return ImageIO.write(image, format.formatName(), file.toFile());
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** The size of the image file {@code file}, read from its header. */
    public static Dimension dimensionOf(File file) {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                throw new IOException("Not an image: " + file);
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new Dimension(reader.getWidth(0), reader.getHeight(0));
            } finally {
                reader.dispose();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The largest size of the proportions {@code width}:{@code height} that fits into {@code bounds}. */
    public static Dimension fitSize(int width, int height, Dimension bounds) {
        double scale = Math.min(bounds.width / (double) width, bounds.height / (double) height);
        return new Dimension((int) Math.round(width * scale), (int) Math.round(height * scale));
    }
}
