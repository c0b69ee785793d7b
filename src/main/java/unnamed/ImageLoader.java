package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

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
            return toIntPixels(image);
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

    /** {@code image} with its pixels as ints (RGB, or ARGB where it has alpha), as the program's image work takes them. */
    private static BufferedImage toIntPixels(BufferedImage image) {
        int type = image.getType();
        if (type == BufferedImage.TYPE_INT_RGB || type == BufferedImage.TYPE_INT_ARGB) {
            return image;
        }
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(),
                image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return result;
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
            return ImageIO.write(image, format.type(), file.toFile());
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** {@code image} drawn at {@code width} x {@code height}. */
    public static BufferedImage resize(BufferedImage image, int width, int height) {
        int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType();
        BufferedImage result = new BufferedImage(width, height, type);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return result;
    }

    /** {@code image} brought to {@code width} x {@code height} by up to {@code precision} halvings first. */
    public static BufferedImage resizeWithPrecision(BufferedImage image, int width, int height, int precision) {
        BufferedImage result = image;
        for (int i = 0; i < precision && result.getWidth() / 2 >= width && result.getHeight() / 2 >= height; i++) {
            result = resize(result, result.getWidth() / 2, result.getHeight() / 2);
        }
        return result.getWidth() == width && result.getHeight() == height ? result : resize(result, width, height);
    }

    /** The part of {@code image} at {@code x}, {@code y} of {@code width} x {@code height}, sharing its pixels. */
    public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
        return image.getSubimage(x, y, width, height);
    }

    /** A copy of {@code image} with pixels of its own, in a raster of its own size (a crop's starts at 0, 0). */
    public static BufferedImage copy(BufferedImage image) {
        WritableRaster raster = image.getRaster().createCompatibleWritableRaster(image.getWidth(), image.getHeight());
        return new BufferedImage(image.getColorModel(), image.copyData(raster), image.isAlphaPremultiplied(), null);
    }

    /** The pixels of {@code image} as its raster's data elements. */
    public static Object rasterData(BufferedImage image) {
        return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
    }

    public static boolean save(BufferedImage image, Path file, ImageFormat format) {
        return save(image, file.toFile(), format);
    }

    /** Writes {@code image} to {@code file} in {@code format}, without alpha for JPG; false when it can't. */
    public static boolean save(BufferedImage image, File file, ImageFormat format) {
        return write(format == ImageFormat.JPG ? withoutAlpha(image) : image, file.toPath(), format);
    }

    /** {@code image} drawn on an opaque image where it has alpha, as JPEG takes it. */
    static BufferedImage withoutAlpha(BufferedImage image) {
        if (!image.getColorModel().hasAlpha()) {
            return image;
        }
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return out;
    }

    /** The largest size of the proportions {@code width}:{@code height} that fits into {@code bounds}. */
    public static Dimension fitSize(int width, int height, Dimension bounds) {
        double scale = Math.min(bounds.width / (double) width, bounds.height / (double) height);
        return new Dimension((int) Math.round(width * scale), (int) Math.round(height * scale));
    }

    /** Writes {@code image} to {@code file} in {@code format}, making its folder; a failure is logged. */
    public static void writeImage(BufferedImage image, java.nio.file.Path file, ImageFormat format) {
        try {
            AppPaths.prepare(file.toFile());
            if (!write(format == ImageFormat.JPG ? withoutAlpha(image) : image, file.toFile(), format)) {
                Log.logger.error(file + ": no writer for " + format.type());
            }
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
