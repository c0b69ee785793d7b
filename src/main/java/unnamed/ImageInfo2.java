package unnamed;

/** The size in the world of an image a shape shows: its width and height in model units. */
public class ImageInfo2 {

    public final double worldWidth;
    public final double worldHeight;

    public ImageInfo2(double worldWidth, double worldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
    }
}
