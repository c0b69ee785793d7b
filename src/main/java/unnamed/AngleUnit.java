package unnamed;

/** Units of angle. */
public class AngleUnit extends Unit {

    public static final AngleUnit RADIAN = new AngleUnit(1.0, "rad");

    private AngleUnit(double factor, String symbol) {
        super(Measure.ANGLE, factor, symbol);
    }
}
