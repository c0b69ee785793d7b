package unnamed;

/**
 * The sizes a detection run works with, all from the radius of the run it looks for ({@code radius}); a radius not
 * known yet (zero or less) stands for {@link #DEFAULT_RADIUS}.
 */
public final class Sizing {
    public static final double DEFAULT_RADIUS = 0.05;

    private Sizing() {
    }

    private static double of(double radius) {
        return radius > 0.0 ? radius : DEFAULT_RADIUS;
    }

    /** The spacing of the points sampled from the model. */
    public static double stepSize(double radius) {
        return of(radius) / 4.0;
    }

    /** How far one step of extending a run looks ahead. */
    public static double sliceHeight(double radius) {
        return 4.0 * of(radius);
    }

    /** The length of the window a step of extending searches for the run's end. */
    public static double totalLength(double radius) {
        return of(radius);
    }

    public static double maxRadius(double radius) {
        return 1.5 * of(radius);
    }

    public static double minRadius(double radius) {
        return 0.5 * of(radius);
    }

    /** The smallest radius a fitted cross-section may have. */
    public static double innerRadius(double radius) {
        return radius > 0.0 ? 0.8 * radius : 0.005;
    }

    /** The largest radius a fitted cross-section may have. */
    public static double outerRadius(double radius) {
        return radius > 0.0 ? 1.25 * radius : 1.0;
    }

    /** The points one chunk of a run's wall holds at the sample spacing. */
    private static double wallPoints(double radius, double chunk) {
        double spacing = stepSize(radius);
        return 2.0 * Math.PI * of(radius) / spacing * (chunk / spacing);
    }

    /** Fewer wall points than this in a chunk: the wall ends there. */
    public static double emptyLimit(double radius, double chunk) {
        return 0.2 * wallPoints(radius, chunk);
    }

    /** More points inside the run than this in a window: something blocks it there. */
    public static double peakLimit(double radius, double chunk) {
        return 0.5 * wallPoints(radius, chunk);
    }

    /** The half-length of the box a run's cross-section is searched in; longer about the picked point. */
    public static double clearance(double radius, boolean aboutCenter) {
        return (aboutCenter ? 2.0 : 1.0) * 2.0 * of(radius);
    }

    /** The radii tried when none is given. */
    public static double[] defaultSizes() {
        return new double[] {0.01, 0.025, 0.05, 0.1, 0.2};
    }

    /** The radius about the picked point within which the model is sampled to find the run's direction. */
    public static double radiusFor(double radius) {
        return radius > 0.0 ? 3.0 * radius : 0.3;
    }

    /** The half-thicknesses of the slices through the picked point that the run's cross-section is sought in. */
    public static double[] anglesFor(double radius) {
        return radius > 0.0 ? new double[] {0.5 * radius, radius} : new double[] {0.01, 0.03, 0.1};
    }
}
