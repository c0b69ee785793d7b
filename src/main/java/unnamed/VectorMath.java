package unnamed;

/** Vector and unit arithmetic. */
public final class VectorMath {

    private VectorMath() {
    }

    /** A length in metres, the model's unit, converted to millimetres, the unit lengths are written in. */
    public static double convert(double metres) {
        return metres * 1000.0;
    }
}
