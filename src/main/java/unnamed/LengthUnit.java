package unnamed;

/** Units of length. */
public class LengthUnit extends Unit {

    public static final LengthUnit METRE = new LengthUnit(1.0, "m");

    private LengthUnit(double factor, String symbol) {
        super(Measure.LENGTH, factor, symbol);
    }
}
