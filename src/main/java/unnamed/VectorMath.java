package unnamed;

import geometry.Point2;

/** Vector and unit arithmetic. */
public final class VectorMath {

    private VectorMath() {
    }

    /** A length in metres, the model's unit, converted to millimetres, the unit lengths are written in. */
    public static double convert(double metres) {
        return metres * 1000.0;
    }

    /** The distance between {@code a} and {@code b} seen from above. */
    public static double distance(Point2 a, Point2 b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }
}
