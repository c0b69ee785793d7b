package unnamed;

/** Distances on the screen, in pixels. */
public final class ScreenMath {

    private ScreenMath() {
    }

    /**
     * The pixel distance from ({@code x}, {@code y}) to a projected point ({@code px}, {@code py}, depth
     * {@code depth}); infinite where the point lies behind the camera or farther than {@code tolerance}.
     */
    public static double distance(int x, int y, double px, double py, double depth, Layer layer, double tolerance) {
        if (depth <= 0.0) {
            return Double.POSITIVE_INFINITY;
        }
        double d = Math.hypot(x - px, y - py);
        return d <= tolerance ? d : Double.POSITIVE_INFINITY;
    }
}
