package unnamed;

/** A range of numbers from its min to its max. */
public class DoubleRange {
    private final double min;
    private final double max;

    public DoubleRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getStart() {
        return min;
    }

    public double getLength() {
        return max - min;
    }
}
