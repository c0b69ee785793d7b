package unnamed;

/** Units of angle. */
public class AngleUnit extends Unit {

    public static final AngleUnit RADIAN = new AngleUnit(1.0, "rad");
    public static final AngleUnit DEGREE = new AngleUnit(Math.PI / 180, "°");

    /** The unit angles are shown in, as the user chose it (in the order of Measure.AngleUnits). */
    public static AngleUnit getDefault() {
        AngleUnit[] units = { DEGREE, RADIAN };
        return units[((Enum<?>) Measure.ANGLE.getSettings().get(0).getValue()).ordinal()];
    }

    private AngleUnit(double factor, String symbol) {
        super(Measure.ANGLE, factor, symbol);
    }
}
