package common.images;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An image of the program's class-path resources, which can be scaled; holds no image where none is found. */
public final class ImageLoader {

    private final BufferedImage image;

    private ImageLoader(BufferedImage image) {
        this.image = image;
    }

    /** The image at the class-path resource {@code name}. */
    public static ImageLoader load(String name) {
        try (InputStream in = name == null ? null : ImageLoader.class.getResourceAsStream(name)) {
            return new ImageLoader(in == null ? null : ImageIO.read(in));
        } catch (IOException e) {
            return new ImageLoader(null);
        }
    }

    /** The image scaled to {@code size} pixels square. */
    public ImageLoader scaled(int size) {
        if (image == null) {
            return this;
        }
        BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, size, size, null);
        g.dispose();
        return new ImageLoader(scaled);
    }

    public BufferedImage toImage() {
        return image;
    }
}
