/*
 * Fixes the time measure to a single unit, seconds, because the constructor is private.
 */
package unnamed;

/** Units of time. */
public class TimeUnit extends Unit {

    public static final TimeUnit SECONDS = new TimeUnit(1.0, "s");

    private TimeUnit(double factor, String symbol) {
        super(Measure.TIME, factor, symbol);
    }
}
