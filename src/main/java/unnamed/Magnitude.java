package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

/** The number of a quantity, written and read in the locale of the user interface. */
public class Magnitude extends Number {

    private final double value;

    public Magnitude(double value) {
        this.value = value;
    }

    /** Reads {@code text} as written by {@link #toText()}. */
    public static Magnitude parse(String text) throws ParseException {
        return new Magnitude(NumberFormat.getInstance(Observables.currentLocale()).parse(text.trim()).doubleValue());
    }

    public String toText() {
        return NumberFormat.getInstance(Observables.currentLocale()).format(value);
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }
}
