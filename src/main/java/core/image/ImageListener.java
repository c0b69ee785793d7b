package core.image;

import javax.imageio.ImageIO;

/** Sets up image reading and writing for the program. */
public final class ImageListener {
    private ImageListener() {
    }

    /** Makes the image readers and writers on the class path known. */
    public static void initialize() {
        ImageIO.scanForPlugins();
    }
}
