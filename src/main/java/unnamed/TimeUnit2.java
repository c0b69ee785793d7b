package unnamed;

/** Units of time. */
public class TimeUnit2 extends Unit {

    public static final TimeUnit2 SECONDS = new TimeUnit2(1.0, "s");

    private TimeUnit2(double factor, String symbol) {
        super(Measure.TIME, factor, symbol);
    }
}
