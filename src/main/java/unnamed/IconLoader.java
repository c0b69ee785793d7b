package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/** Loads the program's icons from the class path. */
public final class IconLoader {

    private IconLoader() {
    }

    /** The icon {@code folder/name} at {@code size} pixels square, or null when there is none. */
    public static ImageIcon loadIcon(String folder, String name, int size) {
        URL url = IconLoader.class.getClassLoader().getResource(folder + name);
        if (url == null) {
            return null;
        }
        Image image = new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
        return new ImageIcon(image);
    }

    /** The image at {@code url} scaled to {@code size} pixels square, or null when there is none. */
    public static Image load(URL url, int size) {
        return url == null ? null : new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
    }

    /** The icon {@code name} of the set {@code folder}, {@code size} pixels square; null when there is none. */
    public static ImageIcon load(String folder, String name, int size) {
        return loadIcon(folder, name, size);
    }

    /** The icon {@code name} of the set {@code folder}: {@link #load}. */
    public static ImageIcon getIcon(String folder, String name, int size) {
        return load(folder, name, size);
    }

    /** The image at {@code path} on the class path at its own size, or null when there is none. */
    public static BufferedImage load(String path) {
        URL url = IconLoader.class.getClassLoader().getResource(path);
        try {
            return url == null ? null : ImageIO.read(url);
        } catch (IOException e) {
            Log.logger.warn(Log.stackTrace(e));
            return null;
        }
    }
}
