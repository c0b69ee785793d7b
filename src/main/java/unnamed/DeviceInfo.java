package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.View;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Point32;
import geometry.Vector3;

/**
 * The device a 3D view is shown on, with the camera it looks through: the view's component and, for a Java3D view,
 * its camera's transform and the bounds of what it shows, which the toolbar's preset views and moves act on.
 */
public class DeviceInfo extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Flags the panels check before they show an image; none are set normally. */
    private static String[] flags;

    private final ViewCamera camera;
    private final QuerySource querySource;

    /** Whether the pointer is over one of the view's links; the component the cursor is shown on. */
    boolean hovered;
    Component display = this;
    /** The cursors the view shows, by name. */
    final ViewResources resources = new ViewResources();

    /** The Java3D view, the transform that places its eye, and the bounds of the scene it shows. */
    protected View view;
    protected TransformGroup viewTransform;
    /**
     * The lock the eye's transform is changed under: the mouse navigation's, where the view has one, so that the
     * navigation, moving the eye after such a change, starts from it and does not write its own over it.
     */
    protected Object eyeLock = new Object();
    protected BoundingSphere sceneBounds = new BoundingSphere(new Point3d(), 1);

    private ProjectionType projection = ProjectionType.PERSPECTIVE;
    private boolean pointCloudVisible = true;
    private boolean stationsVisible = true;
    /** The scan stations the camera can be put at, and the one it is at (-1: none). */
    protected final List<Point32> stations = new ArrayList<>();
    private int station = -1;
    private ImageLoader2 imageLoader;
    private static int count;
    private final String id = Integer.toString(++count);
    private final Dispatcher dispatcher = new Dispatcher();
    /** The canvas of a Java3D view, or null. */
    protected SceneCanvas canvas;
    private Tool tool = Tool.DEFAULT;
    private boolean autoFit;
    /** Whether the view takes the pointer. */
    protected boolean active = true;
    /** The navigation bar that follows the device, or null. */
    ZoomToolbar toolbar;

    public DeviceInfo(ViewCamera camera) {
        this.camera = camera;
        this.querySource = null;
    }

    /** A device whose views ask their queries through {@code querySource}. */
    public DeviceInfo(QuerySource querySource) {
        this.camera = null;
        this.querySource = querySource;
    }

    /** Where the device's queries come from, or null. */
    /** Picks out {@code shapes} in the view: they alone of the shapes are selected. */
    public void show(java.util.List<Shape> shapes) {
        for (ShapeGroup group : AppSettings.entries) {
            for (Shape shape : group.getShapes()) {
                shape.setSelected(shapes.contains(shape));
            }
        }
        repaint();
    }

    public void show(Shape shape) {
        show(java.util.List.of(shape));
    }

    public QuerySource getQuerySource() {
        return querySource;
    }

    public ViewCamera getCamera() {
        return camera;
    }

    /** The layer the device shows: the open document's, or null while none is open. */
    public Layer getLayer() {
        Document3 document = AppContext3.getInstance().getDocument();
        return document == null ? null : document.getLayer();
    }

    public static String[] getFlags() {
        return flags;
    }

    /** Puts the eye on the line from the scene's centre in {@code direction}, far enough to see all of it. */
    public void lookFrom(ViewDirection direction) {
        Point3d center = new Point3d();
        sceneBounds.getCenter(center);
        double radius = sceneBounds.getRadius() > 0 ? sceneBounds.getRadius() : 1;
        double distance = radius / Math.tan(view.getFieldOfView() / 2);
        Vector3 offset = direction.getDirection();
        Vector3d up = Math.abs(offset.y) > 0.99 ? new Vector3d(0, 0, -Math.signum(offset.y)) : new Vector3d(0, 1, 0);
        offset.scale(distance);
        Point3d eye = new Point3d(center);
        eye.add(offset);
        Transform3D transform = new Transform3D();
        transform.lookAt(eye, center, up);
        transform.invert();
        setEyeTransform(transform);
        view.setFrontClipDistance(distance / 100);
        view.setBackClipDistance(distance + 2 * radius);
    }

    /** Places the eye by {@code transform}, under {@link #eyeLock}. */
    protected void setEyeTransform(Transform3D transform) {
        synchronized (eyeLock) {
            viewTransform.setTransform(transform);
        }
    }

    /** Looks at the whole scene from the front. */
    public void resetView() {
        lookFrom(ViewDirection.FRONT);
    }

    /** Moves the eye in its own frame: to the right, up and back, in steps of a tenth of the scene's radius. */
    public void moveBy(double right, double up, double back) {
        Vector3d step = new Vector3d(right, up, back);
        step.scale(sceneBounds.getRadius() / 10);
        Transform3D move = new Transform3D();
        move.setTranslation(step);
        synchronized (eyeLock) {
            Transform3D transform = new Transform3D();
            viewTransform.getTransform(transform);
            transform.mul(move);
            viewTransform.setTransform(transform);
        }
    }

    public ProjectionType getProjection() {
        return projection;
    }

    /** Switches the view between perspective and parallel projection; the parallel one shows the whole scene. */
    public void setProjection(ProjectionType projection) {
        this.projection = projection;
        if (projection == ProjectionType.ORTHOGRAPHIC) {
            view.setScreenScalePolicy(View.SCALE_EXPLICIT);
            view.setScreenScale(view.getCanvas3D(0).getPhysicalWidth() / (2 * sceneBounds.getRadius()));
            view.setProjectionPolicy(View.PARALLEL_PROJECTION);
        } else {
            view.setScreenScalePolicy(View.SCALE_SCREEN_SIZE);
            view.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
        }
    }

    public void switchStationForward() {
        switchStation(1);
    }

    public void switchStationBackward() {
        switchStation(-1);
    }

    /** Puts the eye at the next station ({@code step} 1) or the one before (-1), looking at the scene's centre. */
    private void switchStation(int step) {
        if (stations.isEmpty()) {
            return;
        }
        station = Math.floorMod(station + step, stations.size());
        Point3d center = new Point3d();
        sceneBounds.getCenter(center);
        Transform3D transform = new Transform3D();
        transform.lookAt(new Point3d(stations.get(station)), center, new Vector3d(0, 1, 0));
        transform.invert();
        setEyeTransform(transform);
    }

    public boolean isPointCloudVisible() {
        return pointCloudVisible;
    }

    public void setPointCloudVisible(boolean visible) {
        pointCloudVisible = visible;
        repaint();
    }

    public boolean isStationsVisible() {
        return stationsVisible;
    }

    public void setStationsVisible(boolean visible, boolean refresh) {
        stationsVisible = visible;
        if (refresh) {
            repaint();
        }
    }

    /** Whether the view has scan stations to go to. */
    public boolean hasStations() {
        return !stations.isEmpty();
    }

    /** The image item the view shows, or null. */
    public ImageLoader2 getImageLoader() {
        return imageLoader;
    }

    /** The cursors a view shows, by name: the system's own where it has one of that name, else the default. */
    static final class ViewResources {
        Entry lookup(String name) {
            Cursor cursor;
            try {
                cursor = Cursor.getSystemCustomCursor(name);
            } catch (java.awt.AWTException | RuntimeException e) {
                cursor = null;
            }
            return new Entry(cursor != null ? cursor : Cursor.getDefaultCursor());
        }

        static final class Entry {
            private final Cursor cursor;

            Entry(Cursor cursor) {
                this.cursor = cursor;
            }

            Cursor getCursor() {
                return cursor;
            }
        }
    }

    private final List<ui.Nullable> overlays = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Draws {@code bar} over the view from now on, and offers it the pointer events. */
    public void addOverlay(ui.Nullable bar) {
        if (!overlays.contains(bar)) {
            overlays.add(bar);
        }
        repaint();
    }

    public void removeOverlay(ui.Nullable bar) {
        overlays.remove(bar);
        repaint();
    }

    /** The bars drawn over the view. */
    public List<ui.Nullable> getOverlays() {
        return overlays;
    }

    /** The device's number, unique in the program's run. */
    public String getId() {
        return id;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public SceneCanvas getCanvas() {
        return canvas;
    }

    /** Takes up {@code tool} for the pointer; the default tool shows the default cursor. */
    public void setTool(Tool tool) {
        this.tool = tool;
        if (tool == Tool.DEFAULT) {
            display.setCursor(Cursor.getDefaultCursor());
        }
    }

    public Tool getTool() {
        return tool;
    }

    /** Asks for a size of {@code width} by {@code height} pixels in the layout. */
    public void resize(int width, int height) {
        setPreferredSize(new java.awt.Dimension(width, height));
        revalidate();
    }

    /** With {@code autoFit}, the camera is brought back to show the whole scene now and as the scene changes. */
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        if (autoFit && view != null) {
            resetView();
        }
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    public ZoomToolbar getToolbar() {
        return toolbar;
    }

    /** The display mode named {@code name}; the default one for any other text. */
    public static DisplayMode parseMode(String name) {
        for (DisplayMode mode : DisplayMode.values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return DisplayMode.DEFAULT;
    }

    private ViewController controller;

    /** What the view shows and where it looks, made on first use. */
    public synchronized ViewController getController() {
        if (controller == null) {
            controller = new ViewController(this);
        }
        return controller;
    }

    /** Whether the view takes the user's input. */
    public void setActive(boolean active) {
        this.active = active;
        setEnabled(active);
    }
}
