package unnamed;

import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Point3f;

import geometry.Point32;
import javafx.util.Pair;

/** Fits an exact measurement of a round run anew to the model about it. */
public final class ExactRefiner {

    private ExactRefiner() {
    }

    /**
     * Samples the model's faces about the measurement's axis (first to last point) and fits the run's circle across
     * it with the measurement's radius as target: the measurement takes the fitted axis ends and radius. Returns the
     * number of points on the fitted circle, or -1 where none fits.
     */
    public static int refine(BuildContext context, ExactMeasurement exact, List<Edge> edges, boolean allowGrowth,
            int maxCount, Map<CandidateList, CandidateList> cache, boolean rebuild, boolean notify, boolean log,
            String prefix) {
        List<Point3f> points = exact.getPoints(false);
        double radius = exact.getRadius(false);
        if (points.size() < 2 || radius <= 0.0) {
            return -1;
        }
        Point32 first = new Point32(points.get(0));
        Point32 last = new Point32(points.get(points.size() - 1));
        SolidBuilder frame = new SolidBuilder();
        frame.setOrigin(VectorMath.midpoint(first, last));
        frame.setDirection(VectorMath.vectorBetween(first, last), false);
        double reach = Sizing.maxRadius(radius);
        SolidOperand zone = ShapeWrapperHolder.create(frame, exact.getDocument(), reach, reach,
                first.distance(last) / 2.0 + radius);
        List<Gaussian> nodes = NodePool.buildNodes(List.of(zone), context.getFaces(), edges, exact.getDocument(),
                allowGrowth, maxCount, null, 0, NodeFactory::new, cache, Sizing.stepSize(radius), 1);
        PathResult result = new PathResult(frame, prefix, reach, reach, Sizing.stepSize(radius), radius, nodes);
        result.solve(radius, Sizing.innerRadius(radius), Sizing.outerRadius(radius), null, Environment.maxError, null);
        Pair<Point32[], Double> best = result.getBest();
        if (best == null) {
            return -1;
        }
        exact.setPoints(List.of(best.getKey()), best.getValue().floatValue());
        if (rebuild) {
            exact.rebuild();
        }
        return result.getPoints().size();
    }
}
