/*
 * Shows one image loaded from a URL, drawn unscaled at the top-left corner. Images come from a
 * static URL-keyed cache, so panels with the same URL share one Image.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class CachedImagePanel extends JPanel {
	private Image image = null;

	public URL getSourceUrl() {
		return this.sourceUrl;
	}
	private URL sourceUrl;
	public int tileWidth = 32;
	public int tileHeight = 32;
	public int tileGap = 3;

	/** Creates the image for a URL once and reuses it from the cache afterwards. */
	protected static Image loadImage(final URL iconURL) {
		Image result = imageCache.get(iconURL);
		if (result == null) {
			result = Toolkit.getDefaultToolkit().createImage(iconURL);
			imageCache.put(iconURL, result);
		}
		return result;
	}

	public void setSourceUrl(final URL newURL) {
		final String[] deviceFlags = DeviceInfo.getFlags();
		this.sourceUrl = newURL;
		if (newURL != null) {
			this.image = loadImage(newURL);
			// When device flags are returned the image is cleared, so only the background paints
			// while the cache keeps the image.
			if (deviceFlags != null) {
				this.image = null;
			}
		} else {
			this.image = null;
		}
		this.repaint();
	}

	public CachedImagePanel(final URL iconURL) {
		this.setOpaque(true);
		this.setSourceUrl(iconURL);
	}

	private static final Map<URL, Image> imageCache = new HashMap<>();

	@Override
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		if (this.image != null) {
			// The panel as observer gets repaints as data arrives.
			g.drawImage(this.image, 0, 0, this);
		}
	}
}
