package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;
import geometry.Vector33;

/**
 * The measurement shapes' jobs that the shape family's base carries: placed from the palette tool's presses, kept in
 * the document's data, saved with the project and read back. The six shapes of the palette hold hidden string
 * tables and can't be loaded, so a shape of a kind of its own stands for them here, with the base's behaviour alone.
 */
class MeasurementShapesTest {

    private static final int KIND = 4001;

    private static final class PlainShape extends Shape {
        PlainShape(Document3 document) {
            super(null, document);
        }

        @Override
        public int getTypeId() {
            return KIND;
        }

        /** The corner of the outline under a pixel, as the panel, section and surface find it. */
        @Override
        public int hitTest(int x, int y, Layer layer, Point32 point, double tolerance) {
            return savedVertices == null ? -1
                    : HitTester.findVertex(x, y, drawVertices(savedVertices), null, true, layer, tolerance);
        }
    }

    @Test
    void shapePlacedFromThreePressesIsSavedWithTheProjectAndReadBackWithTheSameMeasures(@TempDir Path folder)
            throws Exception {
        Document3 document = new Document3(Account.open(folder, true)) {
            @Override
            public Shape createShape(int typeId) {
                return typeId == KIND ? new PlainShape(this) : null;
            }
        };
        Shape shape = document.createShape(KIND);
        assertTrue(shape.onPress(null, null, null, 0, 0, new Point32(1, 1, 0), false, null));
        assertTrue(shape.onPress(null, null, null, 0, 0, new Point32(3, 1, 0), false, null));
        assertFalse(shape.isBuilt());
        assertNull(shape.getCutPlane());
        assertTrue(shape.onPress(null, null, null, 0, 0, new Point32(3, 2, 0), false, null));
        assertTrue(shape.isBuilt());
        assertFalse(shape.onPress(null, null, null, 0, 0, new Point32(9, 9, 0), false, null));
        shape.setCenter(new Point32(5, 6, 7));
        shape.setSize(1.5, false);
        shape.commitItem();

        List<SceneObject> saved = document.getDocumentData().getRootDataSet().getObjects();
        assertEquals(1, saved.size());
        assertEquals(KIND, saved.get(0).getType());
        assertSame(shape, saved.get(0).getShape());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saved.get(0).write(new DataOutputStream(bytes));
        Shape read = SceneObjectReader.read(new Buffer(new ByteArrayInputStream(bytes.toByteArray())), document, "",
                "", null).getShape();

        for (Shape s : new Shape[] {shape, read}) {
            assertTrue(s.isBuilt());
            assertEquals(2.0, s.getFineWidth(), 1e-9);
            assertEquals(1.0, s.getFineHeight(), 1e-9);
            assertEquals(new Vector33(1, 1, 0), s.getCutPlane().getOrigin());
            assertEquals(1.0, s.getCutPlane().getNormal().z, 1e-9);
            assertEquals(new Vector33(1, 1, 0), s.getSolid(1).getOrigin());
            assertEquals(List.of(new Vector33(1, 1, 0), new Vector33(3, 1, 0), new Vector33(3, 2, 0)),
                    s.getBaseVertices());
            assertEquals(new Vector33(5, 6, 7), s.getPosition());
            assertEquals(1.5F, s.getRadius(true));
        }
    }

    @Test
    void viewHandsThePressesToThePalettesToolAndAPressOnAShapeSelectsIt(@TempDir Path folder) throws Exception {
        Document3 document = new Document3((Account) null) {
            @Override
            public Shape createShape(int typeId) {
                Shape shape = typeId == KIND ? new PlainShape(this) : null;
                if (shape != null) {
                    getShapes().getShapes().add(shape);
                }
                return shape;
            }
        };
        AppContext3.resolve(document, null, null);
        document.setAccount(Account.open(folder, true));
        assertTrue(Application.getInstance().setMode(KIND, null));
        assertTrue(Application.getInstance().setMode(KIND, null));
        Shape shape = Application.getInstance().getNewShape();
        assertEquals(List.of(shape), document.getShapes().getShapes()); // the first, unfinished one is dropped
        JFrame frame = new JFrame();
        SceneEditor[] view = new SceneEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            view[0] = new SceneEditor(Workspace.getInstance(), ScanMode.MANUAL, "main");
            frame.add(view[0]);
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
        try {
            int w = view[0].getWidth();
            int h = view[0].getHeight();
            for (int[] pixel : new int[][] {{w / 2, h / 2}, {w / 2 + 100, h / 2}, {w / 2 + 100, h / 2 - 50}}) {
                press(view[0], pixel[0], pixel[1]);
            }
            assertTrue(shape.isBuilt());
            assertEquals(new Vector33(0, 0, 0), shape.getCutPlane().getOrigin());
            assertNull(Application.getInstance().getNewShape());
            assertSame(shape, document.getDocumentData().getRootDataSet().getObjects().get(0).getShape());

            press(view[0], w / 2 + 101, h / 2 + 1);
            assertTrue(shape.isSelected());
            press(view[0], 20, 20);
            assertFalse(shape.isSelected());
        } finally {
            Application.getInstance().setMode(0, null);
            document.setAccount(null);
            SwingUtilities.invokeAndWait(frame::dispose);
            view[0].dispose();
        }
    }

    private static void press(SceneEditor view, int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> view.getCanvas().dispatchEvent(new MouseEvent(view.getCanvas(),
                MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1)));
    }
}
