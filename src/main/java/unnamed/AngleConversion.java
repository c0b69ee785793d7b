/*
 * Thin wrappers over Math's conversions; for example, 180 degrees gives pi radians.
 */
package unnamed;

/** Conversions between degrees and radians. */
public final class AngleConversion {

    private AngleConversion() {
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }
}
