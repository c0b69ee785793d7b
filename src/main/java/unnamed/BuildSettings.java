package unnamed;

/** Settings of a render build: the largest texture, in pixels, the images are cut to. */
public class BuildSettings {
    private final int textureSize;

    public BuildSettings(int textureSize) {
        this.textureSize = textureSize;
    }

    /** The largest texture for images of {@code format}. */
    public int getTextureSize(ImageFormat format) {
        return textureSize;
    }
}
