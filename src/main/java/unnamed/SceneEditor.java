package unnamed;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.CapabilityNotSetException;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.J3DGraphics2D;
import org.jogamp.java3d.PickInfo;
import org.jogamp.java3d.Switch;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.utils.pickfast.PickCanvas;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Point32;
import geometry.Vector33;

/**
 * A 3D view: the Java3D canvas with its universe, showing scene groups (which the point-cloud toggle shows or
 * hides) and fitting the camera to them, with its toolbars drawn over it.
 */
public class SceneEditor extends DeviceInfo implements EditorView, MediaSelectionListener, MenuHost {
    private static final long serialVersionUID = 1L;

    private final Workspace workspace;
    private final ScanMode mode;
    private final SimpleUniverse universe;
    private final BranchGroup root = new BranchGroup();
    private final Switch content = new Switch(Switch.CHILD_ALL);
    private RenderStyles styles;
    private final Background background = new Background();
    private final ViewNavigation navigation;
    private boolean locked;
    private boolean embedded;
    private String title;
    private String subtitle;
    private DeviceInfo target;
    private Image2 node;
    private int selectedIndex = -1;
    private String viewId;
    /** Java3D's field of view at zoom 1. */
    private static final double DEFAULT_FIELD_OF_VIEW = Math.PI / 4;
    /** The camera of this view, as the views' camera type shows it. */
    private final ViewCamera sceneCamera = new ViewCamera() {
        @Override
        public void reset() {
            resetView();
        }

        @Override
        public Point32 getPosition(Point32 out) {
            Point32 result = out != null ? out : new Point32();
            result.set(eye());
            return result;
        }

        @Override
        public void getView(geometry.Vector3 position, Point32 center, geometry.Vector3 up, Object unused) {
            Transform3D transform = new Transform3D();
            viewTransform.getTransform(transform);
            if (position != null) {
                position.set(eye());
            }
            if (center != null) {
                Vector3d forward = new Vector3d(0, 0, -1);
                transform.transform(forward);
                center.set(eye());
                center.add(forward);
            }
            if (up != null) {
                Vector3d upward = new Vector3d(0, 1, 0);
                transform.transform(upward);
                up.set(upward);
            }
        }
    };
    /** Points drawn over the view: where, in the view's pixels, and their labels. */
    private final java.util.List<Object[]> marks = new java.util.concurrent.CopyOnWriteArrayList<>();

    public SceneEditor(Workspace workspace, ScanMode mode, String viewName) {
        super(new ViewCamera());
        setLayout(new BorderLayout());
        this.workspace = workspace;
        this.mode = mode;
        setName(viewName);
        canvas = new SceneCanvas(SimpleUniverse.getPreferredConfiguration()) {
            private static final long serialVersionUID = 1L;

            @Override
            public void postRender() {
                J3DGraphics2D g = getGraphics2D();
                paintLabels(g);
                shapesShown().forEach(shape -> shape.drawOverlay(shape.getDocument().getLayer(), g));
                getOverlays().forEach(bar -> bar.paintOver(g, getSize()));
                workspace.getOverlayPainters().stream().filter(painter -> painter.isActiveFor(SceneEditor.this))
                        .forEach(painter -> painter.paintOverlay(g, this, SceneEditor.this));
                g.flush(false);
            }
        };
        MouseAdapter pointer = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                offer(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                offer(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                offer(e);
            }
        };
        canvas.addMouseListener(pointer);
        canvas.addMouseMotionListener(pointer);
        add(canvas, BorderLayout.CENTER);
        display = canvas;
        universe = new SimpleUniverse(canvas);
        view = universe.getViewer().getView();
        viewTransform = universe.getViewingPlatform().getViewPlatformTransform();
        root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        root.setCapability(Group.ALLOW_CHILDREN_WRITE);
        content.setCapability(Switch.ALLOW_SWITCH_WRITE);
        content.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        content.setCapability(Group.ALLOW_CHILDREN_WRITE);
        root.addChild(content);
        background.setCapability(Background.ALLOW_COLOR_WRITE);
        background.setApplicationBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
        root.addChild(background);
        universe.addBranchGraph(root);
        universe.getViewingPlatform().setNominalViewingTransform();
        navigation = new ViewNavigation(canvas);
        eyeLock = navigation;
        navigation.setSchedulingBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
        universe.getViewingPlatform().setViewPlatformBehavior(navigation);
    }

    /** Offers a mouse event to the bars over the view, from the top one down, and redraws them. */
    private void offer(MouseEvent e) {
        if (!active) {
            return;
        }
        PointerEvent event = PointerEvent.of(e);
        for (int i = getOverlays().size() - 1; i >= 0; i--) {
            if (getOverlays().get(i).dispatch(event)) {
                e.consume();
                break;
            }
        }
        if (!e.isConsumed() && e.getID() == MouseEvent.MOUSE_PRESSED && !e.isPopupTrigger()
                && PickTool.getRunning() != null) {
            Point32 hit = pick(e);
            if (hit != null) {
                PickTool.feed(new ToolEvent(hit, EventType.MOUSE_CLICK));
                e.consume();
            }
        }
        Shape shape = e.isPopupTrigger() && !e.isConsumed() ? AppSettings.findSelected() : null;
        if (shape != null) {
            new MenuRequest(new ContextMenuProvider(this, shape), e).popUp();
            e.consume();
        }
        if (!e.isConsumed() && event != null && offerToTool(e, event)) {
            e.consume();
            showShapes();
        }
        if (!e.isConsumed() && e.getID() == MouseEvent.MOUSE_PRESSED && !e.isPopupTrigger()) {
            if (selectAt(e)) {
                e.consume();
            }
            showShapes();
        }
        if (!e.isConsumed() && e.getID() == MouseEvent.MOUSE_PRESSED) {
            canvas.setHandle(new Handle(new Point32(e.getX(), e.getY(), 0)));
        }
        canvas.repaint();
    }

    /**
     * Hands a press or release to the shape the palette's tool draws (see {@link Application#getNewShape}), in its
     * document's layer, the pointer's ray met with the ground as the picked point; true where the shape changed.
     */
    private boolean offerToTool(MouseEvent e, PointerEvent event) {
        Shape tool = Application.getInstance().getNewShape();
        if (tool == null || tool.getDocument() == null) {
            return false;
        }
        Layer layer = tool.getDocument().getLayer();
        layer.setEditor(this);
        Settings2 settings = Settings2.getInstance();
        settings.setView(layer);
        settings.setCurrentEvent(event);
        Point32 picked = VectorMath.intersect(layer.getEye(), layer.directionAt(e.getX(), e.getY(), null));
        ClickInfo click = new ClickInfo(event);
        if (e.getID() == MouseEvent.MOUSE_PRESSED && picked != null) { // a press off the ground gives no point
            boolean changed = tool.onPress(settings, layer, event, e.getX(), e.getY(), picked, false, click)
                    || tool.pickAt(settings, layer, event, e.getX(), e.getY(), picked, false, click);
            if (changed && tool.isBuilt()) {
                tool.commitItem();
                Application.getInstance().release(tool);
            }
            return changed;
        }
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            return tool.onRelease(settings, layer, event, e.getX(), e.getY(), picked, false, click);
        }
        return false;
    }

    /** The shapes registered in the open document, which the view shows. */
    private java.util.List<Shape> shapesShown() {
        Document3 document = AppContext3.getInstance().getDocument();
        return document == null ? java.util.List.of() : document.getShapes().getShapes();
    }

    /** Selects the shape whose own hit test takes the pressed pixel (the others are deselected); false for none. */
    private boolean selectAt(MouseEvent e) {
        Shape hit = null;
        for (Shape shape : shapesShown()) {
            Layer layer = shape.getDocument().getLayer();
            layer.setEditor(this); // hit tests project through this view's camera, onto its size
            if (hit == null && shape.isSelectable() && shape.hitTest(e.getX(), e.getY(), layer, null, 6.0) >= 0) {
                hit = shape;
            }
        }
        for (Shape shape : shapesShown()) {
            shape.setSelected(shape == hit);
        }
        return hit != null;
    }

    private BranchGroup shapeBranch;

    /** Shows the scene branch of each shape registered in the open document, in place of the ones shown before. */
    private void showShapes() {
        if (shapeBranch != null) {
            shapeBranch.detach();
        }
        shapeBranch = new BranchGroup();
        shapeBranch.setCapability(BranchGroup.ALLOW_DETACH);
        for (Shape shape : shapesShown()) {
            shape.addToScene(shapeBranch, shape.getDocument().getLayer(), new RenderContext());
        }
        root.addChild(shapeBranch);
    }

    /** The point of the scene under the pointer, or null where nothing pickable is there. */
    private Point32 pick(MouseEvent e) {
        PickCanvas picker = new PickCanvas(canvas, root);
        picker.setMode(PickInfo.PICK_GEOMETRY);
        picker.setFlags(PickInfo.CLOSEST_INTERSECTION_POINT);
        picker.setTolerance(4f);
        picker.setShapeLocation(e);
        try {
            PickInfo info = picker.pickClosest();
            return info == null || info.getClosestIntersectionPoint() == null ? null
                    : new Point32(info.getClosestIntersectionPoint());
        } catch (CapabilityNotSetException ex) {
            return null;
        }
    }

    /** The title, subtitle and drawn points over the view. */
    private void paintLabels(java.awt.Graphics2D g) {
        g.setColor(java.awt.Color.WHITE);
        int line = g.getFontMetrics().getHeight();
        int x = getWidth() - 10 - Math.max(width(g, title), width(g, subtitle));
        if (title != null) {
            g.drawString(title, x, line);
        }
        if (subtitle != null) {
            g.drawString(subtitle, x, 2 * line);
        }
        for (Object[] mark : marks) {
            int px = Math.round((Float) mark[0]);
            int py = Math.round((Float) mark[1]);
            if (marks.indexOf(mark) == selectedIndex) {
                g.fillOval(px - 3, py - 3, 6, 6);
            }
            g.drawOval(px - 3, py - 3, 6, 6);
            g.drawString((String) mark[2], px + 5, py);
        }
    }

    private static int width(java.awt.Graphics2D g, String text) {
        return text == null ? 0 : g.getFontMetrics().stringWidth(text);
    }

    @Override
    public DeviceInfo getDevice() {
        return this;
    }

    /** The open document's layer, which this view shows: it looks through this view's camera. */
    @Override
    public Layer getLayer() {
        Layer layer = super.getLayer();
        if (layer != null) {
            layer.setEditor(this);
        }
        return layer;
    }

    /**
     * The styles the shapes of this view are drawn with, made with the workspace's settings at first use; the view's
     * background takes the colour of the settings then.
     */
    public synchronized RenderStyles getStyles() {
        if (styles == null) {
            styles = new RenderStyles();
            RenderStyles.loadSettings(workspace);
            background.setColor(new Color3f(Settings.backgroundColor.getRGBColorComponents(null)));
        }
        return styles;
    }

    public ScanMode getMode() {
        return mode;
    }

    /** Takes {@code group} out of the view, so that a loader may fill it again. */
    public void remove(SceneGroup group) {
        if (group.branch.isLive()) {
            group.branch.detach();
        }
    }

    /** Shows {@code group}, filled by a loader, and points the camera at it. */
    public void show(SceneGroup group) {
        remove(group);
        BranchGroup branch = group.branch;
        if (!branch.getCapability(BranchGroup.ALLOW_DETACH)) {
            branch.setCapability(BranchGroup.ALLOW_DETACH);
            branch.setCapability(Group.ALLOW_CHILDREN_WRITE);
            branch.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        }
        sceneBounds = new BoundingSphere(branch.getBounds());
        Point3d center = new Point3d();
        sceneBounds.getCenter(center);
        navigation.setRotationCenter(center);
        content.addChild(branch);
        resetView();
    }

    @Override
    public void setPointCloudVisible(boolean visible) {
        content.setWhichChild(visible ? Switch.CHILD_ALL : Switch.CHILD_NONE);
        super.setPointCloudVisible(visible);
    }

    /** Lets go of the canvas and its universe. */
    public void dispose() {
        Layer layer = super.getLayer();
        if (layer != null && layer.getEditor() == this) {
            layer.setEditor(null); // the layer no longer looks through this view's camera
        }
        universe.cleanup();
    }

    /** A locked view keeps its camera where it is. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        navigation.setEnable(!locked);
    }

    @Override
    public void lookFrom(ViewDirection direction) {
        if (!locked) {
            super.lookFrom(direction);
        }
    }

    @Override
    public void moveBy(double right, double up, double back) {
        if (!locked) {
            super.moveBy(right, up, back);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        canvas.repaint();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        canvas.repaint();
    }

    /** Whether the view sits inside another panel rather than in a window of its own. */
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    /** The view itself: its exported members may build a shape's context menu. */
    @Override
    public Object getInfo() {
        return this;
    }

    /** Turns the camera to look at {@code shape}'s centre. */
    @Override
    public void focus(Shape shape) {
        Vector33 center = shape.getCenter();
        if (center != null) {
            centerOn(new Point32(center.x, center.y, center.z), null, 0);
        }
    }

    /** The view this one follows, or null. */
    public DeviceInfo getTarget() {
        return target;
    }

    public void setTarget(DeviceInfo target) {
        this.target = target;
    }

    public Image2 getSelectedNode() {
        return node;
    }

    /** The node the view shows, or null. */
    public Image2 getDisplayedNode() {
        return node;
    }

    /** Shows no node. */
    public void clear() {
        setNode(null);
        marks.clear();
        selectedIndex = -1;
    }

    /** Selects the drawn point {@code index} (-1: none), which is drawn filled. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        canvas.repaint();
    }

    public void setNode(Image2 node) {
        this.node = node;
        setTitle(node == null ? null : node.getName());
    }

    /** Shows {@code node}; its point {@code position} of {@code profile}, where given, marked at the view's centre. */
    public void load(Image2 node, Point32 position, Profile profile) {
        setNode(node, position, profile);
    }

    public void setNode(Image2 node, Point32 position, Profile profile) {
        setNode(node);
        marks.clear();
        if (position != null && profile != null) {
            draw(position, profile, getWidth() / 2f, getHeight() / 2f);
        }
    }

    /** How many pixels a unit of the scene takes at the scene's centre. */
    public double getScale() {
        Transform3D eye = new Transform3D();
        viewTransform.getTransform(eye);
        Vector3d position = new Vector3d();
        eye.get(position);
        Point3d center = new Point3d();
        sceneBounds.getCenter(center);
        double distance = center.distance(new Point3d(position));
        PerspectiveProjection projection = new PerspectiveProjection(getCamera(), canvas.getWidth(),
                canvas.getHeight(), view.getFieldOfView());
        return distance > 0 ? projection.getPixelScale() / distance : projection.getPixelScale();
    }

    public Viewport getViewport() {
        return new Viewport((float) getScale());
    }

    /** Marks {@code imagePoint} of {@code profile} at (x, y) of the view, labelled with its model coordinates. */
    public void draw(Point32 imagePoint, Profile profile, float x, float y) {
        Point32 model = profile.toModel(imagePoint.x, imagePoint.y, imagePoint.z, true);
        marks.add(new Object[] { x, y, String.format("%.2f %.2f %.2f", model.x, model.y, model.z) });
        canvas.repaint();
    }

    /** Shows the whole scene again. */
    public void restore() {
        marks.clear();
        resetView();
    }

    /**
     * Moves the camera sideways so that what lies at (x, y) of a view showing {@code scale} pixels a unit comes to
     * this view's centre; false where the view is locked or has no size.
     */
    public boolean centerOn(double x, double y, double scale) {
        if (locked || scale <= 0 || getWidth() == 0) {
            return false;
        }
        super.moveBy((x - getWidth() / 2.0) / scale / (sceneBounds.getRadius() / 10),
                -(y - getHeight() / 2.0) / scale / (sceneBounds.getRadius() / 10), 0);
        return true;
    }

    /** Redraws the view, the registered shapes shown anew. */
    public void refresh() {
        showShapes();
        canvas.repaint();
    }

    @Override
    public ViewCamera getCamera() {
        return sceneCamera;
    }

    /** Where the eye stands. */
    protected Vector3d eye() {
        Transform3D transform = new Transform3D();
        viewTransform.getTransform(transform);
        Vector3d eye = new Vector3d();
        transform.get(eye);
        return eye;
    }

    public void setViewName(String name) {
        setName(name);
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getViewId() {
        return viewId;
    }

    /** The project's model changed: the view is redrawn. */
    @Override
    public void onModelEvent(ModelEvent event) {
        refresh();
    }

    /**
     * Turns the camera, where it stands, to look at {@code position} (a point of {@code profile}'s images, where
     * one is given); with a positive {@code scale}, it also comes as near as shows that many pixels a unit.
     */
    public void centerOn(Point32 position, Profile profile, double scale) {
        if (locked || position == null) {
            return;
        }
        Point32 target = profile == null ? position : profile.toModel(position.x, position.y, position.z, true);
        Point3d eye = new Point3d(eye());
        if (scale > 0) {
            Vector3d back = new Vector3d(eye);
            back.sub(target);
            back.normalize();
            back.scale(getScale() * eye.distance(target) / scale);
            eye = new Point3d(target);
            eye.add(back);
        }
        Transform3D transform = new Transform3D();
        transform.lookAt(eye, target, new Vector3d(0, 1, 0));
        transform.invert();
        setEyeTransform(transform);
    }

    /** Puts the eye at {@code position}, looking along {@code direction} (at the scene's centre where null), zoomed. */
    public void restoreView(Point32 position, geometry.Vector3 direction, float zoom) {
        Point3d center = new Point3d();
        sceneBounds.getCenter(center);
        Point3d eye = new Point3d(position);
        Point3d target = direction == null ? center : new Point3d(eye.x + direction.x, eye.y + direction.y,
                eye.z + direction.z);
        Transform3D transform = new Transform3D();
        transform.lookAt(eye, target, new Vector3d(0, 1, 0));
        transform.invert();
        setEyeTransform(transform);
        if (zoom > 0) {
            view.setFieldOfView(DEFAULT_FIELD_OF_VIEW / zoom);
        }
    }

    /** How far the view is zoomed in: 1 at Java3D's usual field of view. */
    public double getZoom() {
        return DEFAULT_FIELD_OF_VIEW / view.getFieldOfView();
    }
}
