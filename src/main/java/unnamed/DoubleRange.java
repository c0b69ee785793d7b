/*
 * Holds a changeable pair of bounds, min and max, with no check that min stays at or below max.
 * getStart and getLength give the same range as a start and a width. Equality compares both bounds
 * with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
 */
package unnamed;

import java.util.Objects;

/** A range of numbers from its min to its max. */
public class DoubleRange {
    private double min;
    private double max;

    public DoubleRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public DoubleRange(DoubleRange other) {
        this(other.min, other.max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /** Takes the other's bounds. */
    public void set(DoubleRange other) {
        min = other.min;
        max = other.max;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DoubleRange r && Double.compare(min, r.min) == 0 && Double.compare(max, r.max) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }

    public double getStart() {
        return min;
    }

    public double getLength() {
        // For min 2 and max 5 this gives 3; where max is below min the length is negative.
        return max - min;
    }
}
