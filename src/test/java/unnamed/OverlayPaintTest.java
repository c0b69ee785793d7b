package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class OverlayPaintTest {

    /** After rendering, the 3D view hands its active overlay painters a view that projects through its canvas. */
    @Test
    void theViewPaintsItsOverlayPaintersWithItsProjection() throws Exception {
        CompletableFuture<Point2D> centre = new CompletableFuture<>();
        OverlayPainter painter = new OverlayPainter() {
            public boolean paintOverlay(Graphics2D g, RenderView view, DeviceInfo device) {
                Point32 ahead = new Point32();
                device.getCamera().getView(null, ahead, null, null);
                centre.complete(view.project(ahead));
                return true;
            }

            public boolean isActiveFor(DeviceInfo device) {
                return true;
            }
        };
        Workspace.getInstance().addOverlayPainter(painter);
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(new SceneEditor(Workspace.getInstance(), ScanMode.MANUAL, "main"));
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
        Point2D at = centre.get(20, TimeUnit.SECONDS);
        SwingUtilities.invokeAndWait(frame::dispose);
        Workspace.getInstance().getOverlayPainters().remove(painter);
        assertEquals(frame.getContentPane().getWidth() / 2.0, at.getX(), 2.0);
        assertEquals(frame.getContentPane().getHeight() / 2.0, at.getY(), 2.0);
    }
}
