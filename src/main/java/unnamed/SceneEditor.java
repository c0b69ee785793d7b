package unnamed;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.J3DGraphics2D;
import org.jogamp.java3d.Switch;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;

/**
 * A 3D view: the Java3D canvas with its universe, showing scene groups (which the point-cloud toggle shows or
 * hides) and fitting the camera to them, with its toolbars drawn over it.
 */
public class SceneEditor extends DeviceInfo {
    private static final long serialVersionUID = 1L;

    private final Workspace workspace;
    private final ScanMode mode;
    private final SceneCanvas canvas;
    private final SimpleUniverse universe;
    private final BranchGroup root = new BranchGroup();
    private final Switch content = new Switch(Switch.CHILD_ALL);
    private RenderStyles styles;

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
                getOverlays().forEach(bar -> bar.paintOver(g, getSize()));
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
        Background background = new Background(new Color3f(GameOptions.backgroundColor.getRGBColorComponents(null)));
        background.setApplicationBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
        root.addChild(background);
        universe.addBranchGraph(root);
        universe.getViewingPlatform().setNominalViewingTransform();
    }

    /** Offers a mouse event to the bars over the view, from the top one down, and redraws them. */
    private void offer(MouseEvent e) {
        PointerEvent event = PointerEvent.of(e);
        for (int i = getOverlays().size() - 1; i >= 0; i--) {
            if (getOverlays().get(i).dispatch(event)) {
                e.consume();
                break;
            }
        }
        canvas.repaint();
    }

    public SceneCanvas getCanvas() {
        return canvas;
    }

    /** The styles the shapes of this view are drawn with, made with the workspace's settings at first use. */
    public synchronized RenderStyles getStyles() {
        if (styles == null) {
            styles = new RenderStyles();
            RenderStyles.loadSettings(workspace);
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
        universe.cleanup();
    }
}
