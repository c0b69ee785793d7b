package unnamed;

import java.awt.image.BufferedImage;

/** An image shown on a shape (a photo or scan slice mapped onto its plane). */
public class ShapeImage {

    private final BufferedImage image;

    public ShapeImage(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getImage() {
        return image;
    }
}
