package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jogamp.java3d.Background;
import org.jogamp.java3d.BoundingSphere;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.View;
import org.jogamp.java3d.utils.universe.SimpleUniverse;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * A 3D view: the Java3D canvas with its universe, showing scene groups and fitting the camera to them.
 */
public class SceneEditor extends JPanel {
    private static final long serialVersionUID = 1L;

    private final Workspace workspace;
    private final ScanMode mode;
    private final SceneCanvas canvas;
    private final SimpleUniverse universe;
    private final BranchGroup root = new BranchGroup();
    private RenderStyles styles;

    public SceneEditor(Workspace workspace, ScanMode mode, String viewName) {
        super(new BorderLayout());
        this.workspace = workspace;
        this.mode = mode;
        setName(viewName);
        canvas = new SceneCanvas(SimpleUniverse.getPreferredConfiguration());
        add(canvas, BorderLayout.CENTER);
        universe = new SimpleUniverse(canvas);
        root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        root.setCapability(Group.ALLOW_CHILDREN_WRITE);
        Background background = new Background(new Color3f(GameOptions.backgroundColor.getRGBColorComponents(null)));
        background.setApplicationBounds(new BoundingSphere(new Point3d(), Double.MAX_VALUE));
        BranchGroup backgroundGroup = new BranchGroup();
        backgroundGroup.addChild(background);
        root.addChild(backgroundGroup);
        universe.addBranchGraph(root);
        universe.getViewingPlatform().setNominalViewingTransform();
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
        fitTo(branch);
        root.addChild(branch);
    }

    /** Moves the camera back along z until {@code node} (not yet shown) fills the view. */
    private void fitTo(Node node) {
        BoundingSphere bounds = new BoundingSphere(node.getBounds());
        Point3d center = new Point3d();
        bounds.getCenter(center);
        double radius = bounds.getRadius() > 0 ? bounds.getRadius() : 1;
        View view = universe.getViewer().getView();
        double distance = radius / Math.tan(view.getFieldOfView() / 2);
        Transform3D eye = new Transform3D();
        eye.lookAt(new Point3d(center.x, center.y, center.z + distance), center, new Vector3d(0, 1, 0));
        eye.invert();
        universe.getViewingPlatform().getViewPlatformTransform().setTransform(eye);
        view.setFrontClipDistance(distance / 100);
        view.setBackClipDistance(distance + 2 * radius);
    }

    /** Lets go of the canvas and its universe. */
    public void dispose() {
        universe.cleanup();
    }
}
