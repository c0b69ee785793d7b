/*
 * Builds one shared one-pixel white RGBA texture, once, when the class loads, for shapes to show
 * until their own texture is ready.
 */
package unnamed;

import java.awt.image.BufferedImage;

import org.jogamp.java3d.ImageComponent;
import org.jogamp.java3d.ImageComponent2D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Texture2D;

/** The textures shapes show while their own is loading. */
public final class DefaultTextures {

    /** One white pixel. */
    public static final Texture BLANK;

    static {
        BufferedImage white = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        // 0xFFFFFFFF sets alpha, red, green and blue all to full: opaque white.
        white.setRGB(0, 0, 0xFFFFFFFF);
        Texture2D blank = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA, 1, 1);
        blank.setImage(0, new ImageComponent2D(ImageComponent.FORMAT_RGBA, white));
        BLANK = blank;
    }

    private DefaultTextures() {
    }
}
