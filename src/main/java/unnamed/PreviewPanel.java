package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/** The picture area of a dialog: an image panel with its name and tooltip, which follows the mouse over it. */
public class PreviewPanel extends ImagePanel implements MouseListener, MouseMotionListener {
    private static final long serialVersionUID = 1L;

    private BufferedImage picture;

    public PreviewPanel(BufferedImage image, String name, String tooltip) {
        setImage(image);
        setName(name);
        setToolTipText(tooltip.isEmpty() ? null : tooltip);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /** A preview on a background of {@code background}. */
    public PreviewPanel(BufferedImage image, String name, String tooltip, java.awt.Color background) {
        this(image, name, tooltip);
        setBackground(background);
    }

    @Override
    public void setImage(BufferedImage image) {
        picture = image;
        super.setImage(image);
    }

    /** From the image's pixels to the panel's: the image is drawn stretched over the whole panel. */
    public AffineTransform getImageTransform() {
        if (picture == null || picture.getWidth() == 0 || picture.getHeight() == 0) {
            return new AffineTransform();
        }
        return AffineTransform.getScaleInstance((double) getWidth() / picture.getWidth(),
                (double) getHeight() / picture.getHeight());
    }

    @Override
    public void paint(Graphics g) {
        update(g);
    }

    /** Paints the panel: the image over its background; what a subclass draws over the image follows. */
    @Override
    public void update(Graphics g) {
        super.paint(g);
        for (ImageMarker marker : markers) {
            marker.paint((java.awt.Graphics2D) g, getWidth(), getHeight());
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /** The markers drawn over the image, in order. */
    private final java.util.List<ImageMarker> markers = new java.util.ArrayList<>();

    /** Puts {@code marker} at {@code index} among the markers; with {@code repaint} it shows at once. */
    public void addMarker(int index, ImageMarker marker, boolean repaint) {
        markers.add(Math.min(index, markers.size()), marker);
        if (repaint) {
            repaint();
        }
    }

    public void clearMarkers() {
        markers.clear();
        repaint();
    }
}
