/*
 * Paints a fixed BufferedImage from the top-left corner, sized by ImageLoader.fitSize to the
 * panel's current size.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class ScaledImagePanel extends JPanel {
	private final BufferedImage icon;

	ScaledImagePanel(final BufferedImage icon) {
		this.icon = icon;
	}

	@Override
	public void paint(final Graphics g) {
		// super.paint runs first, so the image drawn below covers the border and any children, and
		// its transparent pixels are filled black.
		super.paint(g);
		final Dimension size = this.getSize();
		// Fit the image size to the panel
		final Dimension scaleSize = ImageLoader.fitSize(this.icon.getWidth(), this.icon
			.getHeight(), size);
		final int iw = this.icon.getWidth();
		final int ih = this.icon.getHeight();
		// Paint the image
		g.drawImage(this.icon, 0, 0, scaleSize.width, scaleSize.height, 0, 0, iw, ih,
			Color.black, null);
	}
}
