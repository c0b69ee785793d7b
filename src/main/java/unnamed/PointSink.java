package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Takes the points sampled on a shape's surface: about one per {@code spacing} squared, off by up to the tolerance. */
public class PointSink {

    private final double spacing;
    private final double tolerance;
    private final Random random;
    private final List<Hit> points = new ArrayList<>();

    public PointSink(double spacing, double tolerance, Random random) {
        this.spacing = spacing;
        this.tolerance = tolerance;
        this.random = random;
    }

    public double getSpacing() {
        return spacing;
    }

    public double getTolerance() {
        return tolerance;
    }

    public Random getRandom() {
        return random;
    }

    public void add(Hit point) {
        points.add(point);
    }

    public List<Hit> getPoints() {
        return points;
    }
}
