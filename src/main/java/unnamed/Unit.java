package unnamed;

/** A unit of measure: what it measures, its size in the SI unit of that measure, and its symbol. */
public class Unit {

    public static final Unit METRE3 = new Unit(Measure.VOLUME, 1.0, "m³");

    private final Measure measure;

    private final double factor;

    private final String symbol;

    protected Unit(Measure measure, double factor, String symbol) {
        this.measure = measure;
        this.factor = factor;
        this.symbol = symbol;
    }

    public Measure getMeasure() {
        return measure;
    }

    /** How many SI units one of this unit makes. */
    public double getFactor() {
        return factor;
    }

    public String name() {
        return symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
