package unnamed;

/** Units of length. */
public class LengthUnit extends Unit {

    public static final LengthUnit MILLIMETRE = new LengthUnit(0.001, "mm");
    public static final LengthUnit CENTIMETRE = new LengthUnit(0.01, "cm");
    public static final LengthUnit DECIMETRE = new LengthUnit(0.1, "dm");
    public static final LengthUnit METRE = new LengthUnit(1.0, "m");
    public static final LengthUnit INCH = new LengthUnit(0.0254, "in");
    public static final LengthUnit FOOT = new LengthUnit(0.3048, "ft");

    private static final LengthUnit[] VALUES = { MILLIMETRE, CENTIMETRE, METRE, INCH, FOOT };

    private LengthUnit(double factor, String symbol) {
        super(Measure.LENGTH, factor, symbol);
    }

    /** The unit lengths are shown in, as the user chose it. */
    public static LengthUnit getDefault() {
        return VALUES[((Enum<?>) Measure.LENGTH.getSettings().get(0).getValue()).ordinal()];
    }

    public static LengthUnit[] values() {
        return VALUES.clone();
    }

    /** The number in {@code text}, or null when it holds none. */
    public static Double parse(String text) {
        return IntParser.parse(text, (Double) null);
    }

    @Override
    public String toString() {
        return getSymbol();
    }
}
