/*
 * Opens one ViewerOptions 3D view in a 320 by 240 frame for all tests and shows two points
 * spanning (-5,0,-5) to (5,10,5). The tests drive the canvas with synthetic mouse and wheel
 * events, then read where the camera ends up. Each test changes View3dSettings statics;
 * restoreSettings puts them and the view back afterwards, so test order does not matter. Swing
 * work runs on the event dispatch thread, with pauses that give the view time to react.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The 3D view on screen, moved with the mouse and placed as the 3D view's settings say; a document seen through it. */
class ViewNavigationTest {

    /**
     * Static because all tests share one frame and view, made in open and disposed in close.
     */
    private static JFrame frame;
    private static ViewerOptions viewer;

    @BeforeAll
    static void open() throws Exception {
        // invokeAndWait builds the components on the event dispatch thread and blocks until viewer
        // and frame exist.
        SwingUtilities.invokeAndWait(() -> {
            viewer = new ViewerOptions(Workspace.getInstance(), ScanMode.MANUAL, "main");
            frame = new JFrame();
            frame.add(viewer);
            frame.setSize(320, 240);
            frame.setVisible(true);
        });
        // The points' bounding box has its centre at (0,5,0) and its lowest y at 0; the tests
        // measure against both.
        SceneGroup group = new SceneGroup(new BranchGroup());
        PointArray points = new PointArray(2, GeometryArray.COORDINATES);
        points.setCoordinate(0, new Point3d(-5, 0, -5));
        points.setCoordinate(1, new Point3d(5, 10, 5));
        group.branch.addChild(new Shape3D(points));
        viewer.show(group);
    }

    @AfterAll
    static void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
        // The frame is disposed on the event thread first, then the view's own resources are
        // released.
        viewer.dispose();
    }

    @AfterEach
    void restoreSettings() {
        // Returns the shared settings to the values the tests assume: speeds 5, the first mouse
        // action on button 1 and the second on button 3.
        View3dSettings.setRotationSpeed(5);
        View3dSettings.setZoomSpeed(5);
        View3dSettings.getMouseActions().get(0).setButton(1);
        View3dSettings.getMouseActions().get(1).setButton(3);
        // Puts the camera back at its home position for the next test.
        viewer.restore();
    }

    /** The eye after a drag of {@code dx} pixels with the buttons of {@code mask} down. */
    private Vector3d drag(int mask, int dx) throws Exception {
        // Each drag starts from home; the sleep gives the view time to apply the restore.
        viewer.restore();
        Thread.sleep(300);
        SceneCanvas canvas = viewer.getCanvas();
        long now = System.currentTimeMillis();
        // A press and two drags: the first drag stays at the press point, the second moves dx
        // pixels right along y 100.
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_DRAGGED};
        int[] xs = {100, 100, 100 + dx};
        for (int i = 0; i < ids.length; i++) {
            // Event times rise by one millisecond so the three events stay in order.
            MouseEvent event = new MouseEvent(canvas, ids[i], now + i, mask, xs[i], 100, 1, false);
            SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(event));
            Thread.sleep(300);
        }
        return new Vector3d(viewer.getCamera().getPosition(null));
    }

    @Test
    void dragsTurnAndPanWithTheBoundButtonsInTheSetDirection() throws Exception {
        Vector3d home = new Vector3d(viewer.getCamera().getPosition(null));
        Vector3d turned = drag(InputEvent.BUTTON1_DOWN_MASK, 40);
        Point3d center = new Point3d(0, 5, 0);
        // Turning orbits the centre (0,5,0), so the eye's distance to it stays within 1e-3 while a
        // 40-pixel drag right moves x by more than 1.
        assertEquals(center.distance(new Point3d(home)), center.distance(new Point3d(turned)), 1e-3);
        assertTrue(turned.x > home.x + 1, turned + " from " + home);

        // A negative rotation speed must turn the same drag the other way.
        View3dSettings.setRotationSpeed(-5);
        assertTrue(drag(InputEvent.BUTTON1_DOWN_MASK, 40).x < home.x - 1);

        View3dSettings.setRotationSpeed(5);
        // Swapping the buttons makes button 1 pan: the eye keeps its z but moves sideways in x.
        View3dSettings.getMouseActions().get(0).setButton(3);
        View3dSettings.getMouseActions().get(1).setButton(1);
        Vector3d panned = drag(InputEvent.BUTTON1_DOWN_MASK, 40);
        assertEquals(home.z, panned.z, 1e-6);
        assertTrue(Math.abs(panned.x - home.x) > 0.1, panned + " from " + home);

        // Neither action is bound to button 1 now, so a button-1 drag must leave the eye at home.
        View3dSettings.getMouseActions().get(0).setButton(2);
        View3dSettings.getMouseActions().get(1).setButton(3);
        assertEquals(home, drag(InputEvent.BUTTON1_DOWN_MASK, 40));
    }

    /** At the fastest speeds offered, a wheel notch in brings the eye nearer the centre, and one out takes it back. */
    @Test
    void wheelZoomsInAndBackOutAtTheFastestSpeeds() throws Exception {
        SceneCanvas canvas = viewer.getCanvas();
        Point3d center = new Point3d(0, 5, 0);
        // Runs at speeds 10 and 40, the fastest the settings offer.
        for (int speed : new int[] { 10, 40 }) {
            View3dSettings.setZoomSpeed(speed);
            drag(0, 0); // restores the view, and a press lets the orbit take it up
            double[] distances = new double[3];
            distances[0] = center.distance(viewer.getCamera().getPosition(null));
            // The update step runs after each pass, so the first notch is -1 (in) into
            // distances[1] and the second +1 (out) into distances[2].
            for (int notches = -1, i = 1; i < 3; notches = 1, i++) {
                MouseWheelEvent notch = new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                        0, 100, 100, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, notches);
                SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(notch));
                Thread.sleep(300);
                distances[i] = center.distance(viewer.getCamera().getPosition(null));
            }
            // The notch in must bring the eye nearer yet keep it above 1% of the start distance,
            // so a fast speed cannot jump it onto the centre.
            assertTrue(distances[1] > 0.01 * distances[0] && distances[1] < distances[0], speed + ": " + distances[1]);
            assertTrue(distances[2] > distances[1], speed + ": " + distances[2]);
        }
    }

    @Test
    void documentShownInTheViewLooksThroughItsCamera() throws Exception {
        // The fresh document's layer takes the view as its editor, then a drag moves the shared
        // camera.
        Layer layer = new Document3(null).getLayer();
        layer.setEditor(viewer);
        drag(InputEvent.BUTTON1_DOWN_MASK, 40);
        assertEquals(new Vector3d(viewer.getCamera().getPosition(null)), new Vector3d(layer.getEye()));
        // After the orbit the camera still faces (0,5,0), so its projection must land at the
        // middle of the view's width and height.
        geometry.Point32 center = layer.project(new geometry.Point32(0, 5, 0));
        assertEquals(viewer.getWidth() / 2.0, center.x, 1e-6);
        assertEquals(viewer.getHeight() / 2.0, center.y, 1e-6);
    }

    @Test
    void humanHeightPutsTheEyeThatHighAboveTheFloor() {
        View3dSettings.setHumanHeight(2.5f);
        viewer.moveToHumanHeight();
        // Setting 1.7 again right after the move shows the eye kept the 2.5 it was placed at, and
        // leaves later tests at 1.7.
        View3dSettings.setHumanHeight(1.7f);
        assertEquals(2.5, viewer.getCamera().getPosition(null).y, 1e-6); // the scene's lowest point is at y = 0
    }
}
