package unnamed;

import org.jogamp.java3d.BoundingBox;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * A 3D viewer one walks or flies through: walking, the camera's moves keep its height; it can be brought down to a
 * person's eye height above the scene's floor.
 */
public class ViewerOptions extends SceneEditor {
    private static final long serialVersionUID = 1L;

    private boolean flyMode = !WalkMode.isEnabled();
    /** The height of the lowest point of the scene shown; 0 where it has no shapes. */
    private double floor;

    public ViewerOptions(Workspace workspace, ScanMode mode, String viewName) {
        super(workspace, mode, viewName);
    }

    public boolean isFlyMode() {
        return flyMode;
    }

    public void toggleFlyMode() {
        flyMode = !flyMode;
    }

    @Override
    public void moveBy(double right, double up, double back) {
        double height = eye().y;
        super.moveBy(right, up, back);
        if (!flyMode) {
            setEyeHeight(height);
        }
    }

    /** Puts the eye at the user's eye height (the 3D view's mouse settings) above the lowest point of the scene. */
    public void moveToHumanHeight() {
        setEyeHeight(floor + View3dSettings.getHumanHeight());
    }

    @Override
    public void show(SceneGroup group) {
        double low = lowest(group.branch, new Transform3D());
        floor = Double.isInfinite(low) ? 0 : low;
        super.show(group);
    }

    /** The height of the lowest point of the shapes under {@code node}, each placed by the transforms above it. */
    private static double lowest(Node node, Transform3D placed) {
        double low = Double.POSITIVE_INFINITY;
        if (node instanceof Shape3D) {
            BoundingBox box = new BoundingBox(node.getBounds());
            box.transform(placed);
            Point3d lower = new Point3d();
            box.getLower(lower);
            low = lower.y;
        } else if (node instanceof Group group) {
            Transform3D inner = new Transform3D();
            if (node instanceof TransformGroup transformGroup) {
                transformGroup.getTransform(inner);
            }
            inner.mul(placed, inner);
            for (int i = 0; i < group.numChildren(); i++) {
                low = Math.min(low, lowest(group.getChild(i), inner));
            }
        }
        return low;
    }

    private void setEyeHeight(double height) {
        synchronized (eyeLock) {
            Transform3D transform = new Transform3D();
            viewTransform.getTransform(transform);
            Vector3d eye = eye();
            eye.y = height;
            transform.setTranslation(eye);
            viewTransform.setTransform(transform);
        }
    }

    /** The parts of the view's frame it shows, and the resolutions it offers. */
    private boolean showToolbar = true, showGrid = true, showStatus = true, showLegend = true, showHints = true;
    private final java.util.Set<Resolution> disabled = java.util.EnumSet.noneOf(Resolution.class);
    private String helpText;

    public void setShowToolbar(boolean show) {
        showToolbar = show;
        repaint();
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
        repaint();
    }

    public void setShowStatus(boolean show) {
        showStatus = show;
        repaint();
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
        repaint();
    }

    public void setShowHints(boolean show) {
        showHints = show;
        repaint();
    }

    /** Whether the toolbar, grid, status, legend and hints show, in that order. */
    public boolean[] getShownParts() {
        return new boolean[] { showToolbar, showGrid, showStatus, showLegend, showHints };
    }

    /** Offers {@code resolution} or not; with {@code refresh} the view is drawn anew. */
    public void setResolutionEnabled(Resolution resolution, boolean enabled, boolean refresh) {
        if (enabled) {
            disabled.remove(resolution);
        } else {
            disabled.add(resolution);
        }
        if (refresh) {
            repaint();
        }
    }

    public boolean isResolutionEnabled(Resolution resolution) {
        return !disabled.contains(resolution);
    }

    /** The help the view shows under its title. */
    public void setHelpText(String text) {
        helpText = text;
        setSubtitle(text);
    }

    public String getHelpText() {
        return helpText;
    }

    public void setTooltip(String text) {
        setToolTipText(text);
    }
}
