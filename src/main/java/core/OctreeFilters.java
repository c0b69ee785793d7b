package core;

import java.util.function.Predicate;

/** Filters of the points a point-cloud build keeps; a point is x, y, z, red, green, blue. */
public final class OctreeFilters {
    /** Keeps points with finite coordinates that are not at the scanner's origin (where no return was measured). */
    public static final Predicate<float[]> octreeFilterPointQuality = p -> Float.isFinite(p[0])
            && Float.isFinite(p[1]) && Float.isFinite(p[2]) && (p[0] != 0 || p[1] != 0 || p[2] != 0);

    private OctreeFilters() {
    }
}
