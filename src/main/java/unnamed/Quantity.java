package unnamed;

/** A value with its unit, such as a shape's area in square metres. */
public class Quantity<U extends Unit> {

    private final U unit;
    private final double value;

    public Quantity(U unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    public U getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }

    /** Whether the value measures {@code measure} (a volume, a length, ...). */
    public boolean hasMeasure(Measure measure) {
        return unit.getMeasure() == measure;
    }

    /** The value in {@code target}, a unit of the same measure. */
    public Double to(Unit target) {
        if (target.getMeasure() != unit.getMeasure()) {
            throw new IllegalArgumentException(unit.getSymbol() + " is no " + target.getMeasure());
        }
        return value * unit.getFactor() / target.getFactor();
    }

    @Override
    public String toString() {
        return value + " " + unit.getSymbol();
    }

    /** The quantity in {@code target}: the unit, then the value. */
    public java.util.List<Object> convert(Unit target) {
        return java.util.List.of(target, to(target));
    }
}
