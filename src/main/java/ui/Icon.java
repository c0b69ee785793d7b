package ui;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/** An icon image, used as the paint of a button: it fills the button's square with the image. */
public class Icon extends TexturePaint {

    public Icon(BufferedImage image) {
        super(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
    }
}
