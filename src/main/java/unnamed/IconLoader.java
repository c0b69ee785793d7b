package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/** Icons from the program's resources, scaled to a size. */
public final class IconLoader {

	private IconLoader() {
	}

	/** The icon {@code name} of resource folder {@code folder}, {@code size} pixels square; null where none is. */
	public static ImageIcon load(String folder, String name, int size) {
		URL url = IconLoader.class.getResource("/" + folder + "/" + name);
		if (url == null) {
			return null;
		}
		Image image = new ImageIcon(url).getImage();
		return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}
}
