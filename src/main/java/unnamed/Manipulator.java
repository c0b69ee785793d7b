package unnamed;

import geometry.Transform;
import geometry.Vector3;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

/**
 * The manipulator of the 3D view: moves or turns the selected element by a value along or about an axis of its
 * frame, the value rounded to the step of the mode where snapping is on.
 */
public class Manipulator {

    private static boolean snapping;

    private TransformMode mode = TransformMode.DEFAULT;
    private ConfigModel steps;

    public static void setSnapping(boolean on) {
        snapping = on;
    }

    public static boolean isSnapping() {
        return snapping;
    }

    /** The frame of the selected element's placement: its origin and axes. */
    public SolidBuilder getSolidBuilder() {
        ImportOptions target = Workspace.getInstance().getSelectedItem();
        return target == null ? new SolidBuilder() : new SolidBuilder(target.getLocalMatrix());
    }

    /** Sets how {@code target} is moved: shifted or turned, with the steps snapping rounds to. */
    public void setMode(ImportOptions target, TransformMode mode, ConfigModel steps) {
        this.mode = mode;
        this.steps = steps;
    }

    /** Shifts {@code target} by {@code value} along {@code direction}, or turns it by {@code value} about it. */
    public void move(ImportOptions target, Vector3 direction, double value, Renderer renderer) {
        if (mode == TransformMode.DEFAULT || direction.length() == 0) {
            return;
        }
        double step = steps == null ? 0 : steps.getStep(mode);
        if (snapping && step > 0) {
            value = Math.round(value / step) * step;
        }
        Vector3d axis = new Vector3d(direction);
        axis.normalize();
        Matrix4d delta = new Matrix4d();
        delta.setIdentity();
        if (mode == TransformMode.TRANSLATE) {
            axis.scale(value);
            delta.setTranslation(axis);
        } else {
            Vector3d origin = new Vector3d(target.getOrigin());
            Matrix4d turn = new Matrix4d();
            turn.set(new AxisAngle4d(axis, value));
            Matrix4d back = new Matrix4d();
            back.setIdentity();
            origin.negate();
            back.setTranslation(origin);
            origin.negate();
            delta.setTranslation(origin);
            delta.mul(turn);
            delta.mul(back);
        }
        delta.mul(target.getLocalMatrix());
        target.setTransform(new Transform(delta), null);
    }

    /** Shows {@code target} at its new placement in the views. */
    public static void refresh(ImportOptions target, Scene2 scene, boolean redraw) {
        target.setShown(target.isShown(), redraw);
    }
}
