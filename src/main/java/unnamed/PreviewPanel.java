package unnamed;

import java.awt.image.BufferedImage;

/** The picture area of a dialog: an image panel with its name and tooltip. */
public class PreviewPanel extends ImagePanel {
    private static final long serialVersionUID = 1L;

    public PreviewPanel(BufferedImage image, String name, String tooltip) {
        setImage(image);
        setName(name);
        setToolTipText(tooltip.isEmpty() ? null : tooltip);
    }
}
