package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class OverlayPaintTest {

    /** What a test's overlay painter does in each view it paints. */
    private interface Paint {
        void paint(RenderView view, DeviceInfo device);
    }

    /** Shows a 3D view, one of the workspace's views, in a window while {@code painter} paints over it. */
    private static JFrame showView(OverlayPainter painter) throws Exception {
        Workspace.getInstance().addOverlayPainter(painter);
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            SceneEditor view = new SceneEditor(Workspace.getInstance(), ScanMode.MANUAL, "main");
            Workspace.getInstance().addView(view);
            frame.add(view);
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
        return frame;
    }

    private static void close(JFrame frame, OverlayPainter painter) throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
        Workspace.getInstance().getOverlayPainters().remove(painter);
        Workspace.getInstance().getDevices().remove(frame.getContentPane().getComponent(0));
    }

    private static OverlayPainter painter(Paint paint) {
        return new OverlayPainter() {
            public boolean paintOverlay(Graphics2D g, RenderView view, DeviceInfo device) {
                paint.paint(view, device);
                return true;
            }

            public boolean isActiveFor(DeviceInfo device) {
                return true;
            }
        };
    }

    /** After rendering, the 3D view hands its active overlay painters a view that projects through its canvas. */
    @Test
    void theViewPaintsItsOverlayPaintersWithItsProjection() throws Exception {
        CompletableFuture<Point2D> centre = new CompletableFuture<>();
        OverlayPainter painter = painter((view, device) -> {
            Point32 ahead = new Point32();
            device.getCamera().getView(null, ahead, null, null);
            centre.complete(view.project(ahead));
        });
        JFrame frame = showView(painter);
        Point2D at = centre.get(20, TimeUnit.SECONDS);
        close(frame, painter);
        assertEquals(frame.getContentPane().getWidth() / 2.0, at.getX(), 2.0);
        assertEquals(frame.getContentPane().getHeight() / 2.0, at.getY(), 2.0);
    }

    /** A row picked in the matrix list (which repaints the views) is marked by the 3D view's canvas drawn anew. */
    @Test
    void repaintingTheViewsRendersTheirCanvasWithTheMarkerOfTheRowNowSelected() throws Exception {
        int[] selectedRow = {0};
        BlockingQueue<Integer> marked = new LinkedBlockingQueue<>();
        OverlayPainter painter = painter((view, device) -> marked.add(selectedRow[0]));
        JFrame frame = showView(painter);
        marked.poll(20, TimeUnit.SECONDS);
        Thread.sleep(1000);
        selectedRow[0] = 2;
        Workspace.getInstance().repaintViews();
        Integer row;
        do {
            row = marked.poll(10, TimeUnit.SECONDS);
        } while (row != null && row != 2);
        close(frame, painter);
        assertEquals(2, row);
    }
}
