package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import geometry.PointF;

/**
 * Drags the scan import dialog's marker over the previewed panorama: where it stands across the image sets the
 * scan's tilt, a full turn over the image's width.
 */
class PreviewMouseHandler extends MouseAdapter {

    private final ScanImportDialog owner;
    private final BufferedImage image;

    PreviewMouseHandler(ScanImportDialog owner, BufferedImage image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        move(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        move(e);
    }

    private void move(MouseEvent e) {
        if (owner.overlay == null || e.getComponent().getWidth() == 0 || e.getComponent().getHeight() == 0) {
            return;
        }
        float x = (float) e.getX() * image.getWidth() / e.getComponent().getWidth();
        float y = (float) e.getY() * image.getHeight() / e.getComponent().getHeight();
        owner.overlay.setPosition(new PointF(x, y));
        owner.tiltAngle = owner.overlay.getFraction() * 2 * Math.PI;
        e.getComponent().repaint();
    }
}
