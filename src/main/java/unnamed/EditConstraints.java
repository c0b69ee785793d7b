package unnamed;

import java.util.Map;

import geometry.Point32;

/**
 * Sizes a solid to the geometry around it: from the solid's centre, its size moves toward the distance of the
 * snapped point under the pointer in a number of steps, each update one step, its listener told the size each step
 * and, at the last step, the box that bounds the solid.
 */
public class EditConstraints {

    /** Whether the constraints' results are written to the event log. */
    public static boolean ENABLED;

    private ConstraintListener listener;
    private double startSize;
    private double targetSize;
    private int steps;
    private int step;
    private boolean disposed;

    /** The steps a size takes: one per tenth of it, rounded up in whole tolerances, at least one. */
    public static int stepsFor(double size) {
        return Math.max(1, (int) Math.ceil(size / Math.max(Environment.tolerance, size / 10.0)));
    }

    public void attach(ConstraintListener listener) {
        this.listener = listener;
        disposed = false;
    }

    /**
     * Takes one step toward the size the snapped {@code point} gives the solid about {@code center} (its present
     * {@code size} where there is none), rounded to the {@code tolerance}; {@code clear} starts over and forgets
     * the {@code candidates} found so far.
     */
    public void update(Point32 center, double size, int steps, double tolerance, Document3 document,
            FormatDescriptor format, Point32 point, Map<CandidateList, CandidateList> candidates, boolean clear) {
        if (listener == null || disposed) {
            return;
        }
        double target = point == null ? size : center.distance(point);
        if (tolerance > 0.0) {
            target = Math.max(tolerance, Math.round(target / tolerance) * tolerance);
        }
        if (clear) {
            candidates.clear();
        }
        if (clear || target != targetSize || this.steps != steps) {
            startSize = size;
            targetSize = target;
            this.steps = steps;
            step = 0;
        }
        if (step >= this.steps) {
            return;
        }
        step++;
        double now = startSize + (targetSize - startSize) * step / this.steps;
        listener.sizeChanged(now);
        if (step == this.steps) {
            SolidBuilder frame = new SolidBuilder();
            frame.setOrigin(center);
            listener.shapeFound(ItemShape.create(frame, document, 2.0 * now, 2.0 * now, 2.0 * now, "", null, false,
                    false, 0.0, 0.0, 0.0));
        }
    }

    /** Whether the constraints are at work: attached and not disposed. */
    public boolean isActive() {
        return listener != null && !disposed;
    }

    /** How far the sizing of {@code target} has come, from 0 to 1. */
    public double progressOf(Object target) {
        if (listener == null || listener.getTarget() != target || steps == 0) {
            return 0.0;
        }
        return (double) step / steps;
    }

    public void dispose() {
        disposed = true;
        listener = null;
    }
}
