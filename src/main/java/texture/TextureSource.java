/*
 * Reads an image file with ImageIO and turns it into a Java3D texture with generated mipmaps. The
 * only way to build one is load, and isLoaded then says whether a texture came out, since a read
 * failure is logged instead of thrown.
 */
package texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jogamp.java3d.Texture;
import org.jogamp.java3d.utils.image.TextureLoader;

import unnamed.Log;

/** An image file read as a Java3D texture. */
public final class TextureSource {

    private final Texture texture;

    private TextureSource(Texture texture) {
        this.texture = texture;
    }

    /** The texture in {@code texturePath} (relative to {@code basePath} when it is not absolute). */
    public static TextureSource load(Path basePath, Path texturePath) {
        // With no base the path is used as given, and Path.resolve returns texturePath itself when
        // it is absolute.
        Path file = basePath == null || texturePath == null ? texturePath : basePath.resolve(texturePath);
        Texture texture = null;
        try {
            // ImageIO.read returns null when no reader knows the format, leaving the texture null
            // without a log.
            BufferedImage image = file == null ? null : ImageIO.read(file.toFile());
            if (image != null) {
                texture = new TextureLoader(image, TextureLoader.GENERATE_MIPMAP).getTexture();
            }
        } catch (IOException e) {
            Log.logger.warn("Cannot read the texture " + file + ": " + e.getMessage());
        }
        return new TextureSource(texture);
    }

    public boolean isLoaded() {
        return texture != null;
    }

    public Texture getTexture() {
        return texture;
    }
}
