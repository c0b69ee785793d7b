package unnamed;

import geometry.Point2;

/** Distances and directions between points. */
public final class VectorMath {
    private VectorMath() {
    }

    /** The distance between {@code a} and {@code b} seen from above. */
    public static double distance(Point2 a, Point2 b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }
}
