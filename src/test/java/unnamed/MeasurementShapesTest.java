package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Switch;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Direction3;
import geometry.Point2;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

/**
 * The measurement shapes' jobs that the shape family's base carries: placed from the palette tool's presses, kept in
 * the document's data, saved with the project and read back. The six shapes of the palette hold hidden string
 * tables and can't be loaded, so a shape of a kind of its own stands for them here, with the base's behaviour and
 * the hooks they use as they use them: named by its kind (the panel), reading a setting as it binds (the surface),
 * its faces built by buildMeshWith alone and its corners hit-tested through its frame (the prism).
 */
class MeasurementShapesTest {

    private static final int KIND = 4001;

    private static final class PlainShape extends Shape {
        String boundKind;
        final CompletableFuture<Layer> drawn = new CompletableFuture<>();

        PlainShape(Document3 document) {
            super(null, document);
        }

        @Override
        public String getTypeName() {
            return "Plain " + getKind();
        }

        @Override
        public void bind(GroupedTextStore store) {
            super.bind(store);
            boundKind = getPointValue("kind").trim();
        }

        @Override
        public void drawOverlay(Layer layer, Graphics2D g) {
            drawn.complete(layer);
        }

        BranchGroup scene;

        @Override
        public void addToScene(BranchGroup group, Layer layer, RenderContext context) {
            group.setCapability(Node.ALLOW_PARENT_READ);
            scene = group;
        }

        @Override
        public Mesh8 buildMeshWith(boolean forModel, boolean useRotation, double resolution, int solidFlags,
                double cavityOffset, boolean mirror, boolean fillCavity) {
            Mesh mesh = new Mesh(null);
            mesh.vertices = savedVertices.stream().map(Point32::new).toArray(Point32[]::new);
            Loop face = new Loop();
            for (int i = 0; i < mesh.vertices.length; i++) {
                face.addIndex(i);
            }
            Polygon polygon = new Polygon("");
            polygon.addLoop(face);
            mesh.polygons.add(polygon);
            mesh.finish();
            return mesh;
        }

        @Override
        public int getTypeId() {
            return KIND;
        }

        /** The corner under a pixel, as the prism finds it: its corners through its frame, none before it is built. */
        @Override
        public int hitTest(int x, int y, Layer layer, Point32 point, double tolerance) {
            List<Point32> corners = toPoints(savedVertices, getFrame());
            return corners == null ? -1 : HitTester.findVertex(x, y, corners, null, true, layer, tolerance);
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
            assertEquals(3, s.buildMesh().triangles.size()); // the faces Tools > Detect round run reads
            Vector33 corner = new Vector33(1, 0, 0);
            s.getRotation().transform(corner); // as the sphere places its handles, hit test and mesh
            assertEquals(new Vector33(6, 6, 7), corner);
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
        PaletteTool tool = new PaletteTool("Plain", KIND, 16, new ArrayList<>()) {
        };
        tool.actionPerformed(null);
        tool.actionPerformed(null);
        PlainShape shape = (PlainShape) Application.getInstance().getNewShape();
        assertEquals(List.of(shape), document.getShapes().getShapes()); // the first, unfinished one is dropped
        assertEquals("Plain PlainShape", shape.getTypeName());
        JFrame frame = new JFrame();
        SceneEditor[] view = new SceneEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            view[0] = new SceneEditor(Workspace.getInstance(), ScanMode.MANUAL, "main");
            frame.add(view[0]);
            frame.setSize(800, 600);
            // MouseEvent is loaded before the window shows: loaded on two threads as the pointer enters, it deadlocks
            MouseEvent.getMouseModifiersText(0);
            frame.setVisible(true);
        });
        try {
            int w = view[0].getWidth();
            int h = view[0].getHeight();
            for (int[] pixel : new int[][] {{w / 2, h / 2}, {w / 2 + 100, h / 2}, {w / 2 + 100, h / 2 - 50}}) {
                press(view[0], pixel[0], pixel[1]);
            }
            assertTrue(shape.isBuilt());
            assertEquals("", shape.boundKind); // no kind from the palette: the shape's default
            assertSame(document.getLayer(), shape.drawn.get(20, TimeUnit.SECONDS));
            assertEquals(new Vector33(0, 0, 0), shape.getCutPlane().getOrigin());
            assertNull(Application.getInstance().getNewShape());
            assertSame(shape, document.getDocumentData().getRootDataSet().getObjects().get(0).getShape());

            press(view[0], w / 2 + 101, h / 2 + 1);
            assertTrue(shape.isSelected());
            press(view[0], 20, 20);
            assertFalse(shape.isSelected());
            SwingUtilities.invokeAndWait(() -> view[0].setPointCloudVisible(false)); // the toolbar's toggle
            assertFalse(shape.scene.getParent() instanceof Switch); // the switch hiding the scan holds no shape

            // a sphere's second press 0.2 from its centre in the view's middle, as Sphere.dragToPoint takes it
            Layer layer = document.getLayer();
            Point32 edge = layer.project(new Point32(0.2, 0, 0));
            Point32 eye = new Point32();
            Direction3 ray = new Direction3();
            Direction3 normal = new Direction3();
            layer.getCamera(document).pickRay((int) edge.x, (int) edge.y, 0, 0, document, eye, new Point32(), ray,
                    new Direction3());
            layer.getViewPlane(normal, new Point32(), new Direction3(), document);
            Point32 centre = new Point32();
            Point32 pressed = VectorMath.closestPoint(centre, normal, eye, ray);
            assertEquals(0.2, VectorMath.distance((Point2) centre, (Point2) pressed), 0.005);

            SwingUtilities.invokeAndWait(() -> {
                view[0].lookFrom(ViewDirection.RIGHT);
                view[0].moveBy(-5, 0, 0); // level, above the ground: the view's left half shows the sky
            });
            tool.actionPerformed(null);
            Shape next = Application.getInstance().getNewShape();
            for (int[] pixel : new int[][] {{50, h / 2 - 40}, {50, h / 2 + 40}, {150, h / 2}, {w / 2, h / 2}}) {
                press(view[0], pixel[0], pixel[1]); // the sky and the horizon, hit-testing the unbuilt shape
            }
            assertFalse(next.isBuilt());
            for (int[] pixel : new int[][] {{w - 100, h / 2}, {w - 60, h / 2 - 60}, {w - 160, h / 2 + 60}}) {
                press(view[0], pixel[0], pixel[1]);
            }
            assertEquals(0.0, next.getCutPlane().getOrigin().z, 1e-9); // its first corner on the ground, not the eye
            for (Vector33 corner : next.savedVertices) { // the third behind the first: laid from the origin, all held
                Point32 local = next.getCutPlane().toLocal(new Point32(corner));
                assertTrue(local.x > -1e-9 && local.x < next.width + 1e-9, local.toString());
                assertTrue(local.y > -1e-9 && local.y < next.height + 1e-9, local.toString());
            }

            Workspace.getInstance().closeProject(document);
            assertTrue(document.getShapes().getShapes().isEmpty()); // no longer found or selected
        } finally {
            Application.getInstance().setMode(0, null);
            document.setAccount(null);
            SwingUtilities.invokeAndWait(frame::dispose);
            view[0].dispose();
        }
    }

    /**
     * The frame the panel and the surface build from two edges of their outline lies in it, its normal across; the
     * prism's side frame, from an edge and the height, is met by a ray across that side.
     */
    @Test
    void frameOfTwoEdgesOfAnOutlineLiesInIt() {
        SolidBuilder panel = new SolidBuilder();
        panel.setAxes(new Vector32(2, 0, 0), new Vector32(0, 3, 0), false, false);
        assertEquals(new Vector32(0, 0, 1), panel.getNormal());
        SolidBuilder side = new SolidBuilder();
        side.setOrigin(new Point32(1, 0, 0.5));
        side.setAxes(new Vector32(1, 0, 0), new Vector32(0, 0, 1), false, false);
        Hit hit = side.intersect(new Point32(1.2, -5, 0.7), new Vector3(0, 1, 0), true, 2.0, 1F);
        assertEquals(new Point32(1.2, 0, 0.7), hit.getPosition());
    }

    private static void press(SceneEditor view, int x, int y) throws Exception {
        SwingUtilities.invokeAndWait(() -> view.getCanvas().dispatchEvent(new MouseEvent(view.getCanvas(),
                MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1)));
    }
}
