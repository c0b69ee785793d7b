package unnamed;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * A 3D viewer one walks or flies through: walking, the camera's moves keep its height; it can be brought down to a
 * person's eye height above the scene's floor.
 */
public class ViewerOptions extends SceneEditor {
    private static final long serialVersionUID = 1L;

    /** A person's eye height above the floor, in metres. */
    static final double EYE_HEIGHT = 1.7;

    private boolean flyMode = true;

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

    /** Puts the eye at a person's eye height above the lowest point of the scene. */
    public void moveToHumanHeight() {
        Point3d center = new Point3d();
        sceneBounds.getCenter(center);
        setEyeHeight(center.y - sceneBounds.getRadius() + EYE_HEIGHT);
    }

    private void setEyeHeight(double height) {
        Transform3D transform = new Transform3D();
        viewTransform.getTransform(transform);
        Vector3d eye = eye();
        eye.y = height;
        transform.setTranslation(eye);
        viewTransform.setTransform(transform);
    }
}
