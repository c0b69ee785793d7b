/*
 * Area units of the surface measure, each set by a factor and symbol; the square metre's factor is
 * 1.0.
 */
package unnamed;

/** Units of area. */
public class AreaUnit extends Unit {

    public static final AreaUnit METRE2 = new AreaUnit(1.0, "m²");

    private AreaUnit(double factor, String symbol) {
        super(Measure.SURFACE, factor, symbol);
    }
}
