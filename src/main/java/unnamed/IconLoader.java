package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The program's icons, from the class path under {@code /icons}. */
public final class IconLoader {

    private IconLoader() {
    }

    /** The icon {@code name} of the set {@code folder}, {@code size} pixels square; null when there is none. */
    public static Icon load(String folder, String name, int size) {
        URL url = IconLoader.class.getResource("/icons/" + folder + "/" + name);
        if (url == null) {
            return null;
        }
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }
}
