/*
 * Converts angles by passing straight to Math; for example, toDegrees(Math.PI) gives 180.0.
 */
package unnamed;

/** Angle conversions. */
public final class Numbers {
    private Numbers() {
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }
}
