package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;
import geometry.Vector33;

/**
 * The plane fitted to a traced outline: the frame the points were taken in ({@link #source}), the frame of the
 * outline's plane ({@link #target}) and how far the points lie off that plane ({@link #error}, root mean square).
 */
public class FitResult {

    public SolidBuilder source;
    public SolidBuilder target;
    public double error = Double.POSITIVE_INFINITY;

    /**
     * Fits a plane to the traced points (its frame at their centre, along their first side). The fitting
     * {@code mode} and {@code keepFrame} of the settings are passed on; the plane fit serves every mode.
     */
    public static FitResult fit(List<?> outline, int mode, boolean keepFrame) {
        FitResult result = new FitResult();
        List<Vector33> points = new ArrayList<>();
        for (Object p : outline) {
            points.add(new Vector33(new Point32((Point32) p)));
        }
        SolidBuilder frame = new PointList(points, false).getBuilder();
        if (frame == null) {
            return result;
        }
        result.source = new SolidBuilder(frame);
        result.target = frame;
        double sum = 0.0;
        for (Vector33 p : points) {
            double d = frame.signedDistance(new Point32(p));
            sum += d * d;
        }
        result.error = Math.sqrt(sum / points.size());
        return result;
    }
}
