package unnamed;

import geometry.Point32;
import geometry.Vector33;

/**
 * The ground plane of placed images: the world's x and z axes. A plane point is held as (x, y, 1), ready for a
 * 3x3 plane transform.
 */
public final class Geometry2 {

    private Geometry2() {
    }

    /** A point read from a project file, in world coordinates: the file keeps the world's axes. */
    public static Vector33 convert(Vector33 point) {
        return new Vector33(point.x, point.y, point.z);
    }

    /** The world point (x, 0, z) of the plane point (x, z, 1). */
    public static Point32 fromPlane(Point32 planePoint) {
        return new Point32(planePoint.x, 0, planePoint.y);
    }

    /** The plane point (x, z, 1) of a world point. */
    public static Point32 toPlane(Point32 worldPoint) {
        return new Point32(worldPoint.x, worldPoint.z, 1);
    }

    /** A transform read in the display's axes, in world coordinates: the same axes. */
    public static geometry.Transform convert(geometry.Transform transform) {
        return new geometry.Transform(transform);
    }
}
