/*
 * Decides whether points lie on one line: the first point and the point farthest from it fix the
 * line, and every point must then lie within epsilon of it.
 */
package unnamed;

import java.util.List;

import geometry.Vector33;
import org.jogamp.vecmath.Vector3d;

/** Tests whether points lie on one line. */
public final class Collinear {

    private Collinear() {
    }

    /** Whether every point lies within {@code epsilon} of the line through the first point and the farthest one. */
    public static boolean check(List<Vector33> points, double epsilon) {
        if (points.size() < 3) {
            return true;
        }
        Vector33 a = points.get(0);
        Vector33 far = a;
        for (Vector33 p : points) {
            if (distance(a, p) > distance(a, far)) {
                far = p;
            }
        }
        Vector3d direction = new Vector3d(far.x - a.x, far.y - a.y, far.z - a.z);
        // When every point lies within epsilon of the first, no direction can be fixed, so the
        // points count as lying on one line.
        if (direction.length() <= epsilon) {
            return true;
        }
        direction.normalize();
        for (Vector33 p : points) {
            Vector3d d = new Vector3d(p.x - a.x, p.y - a.y, p.z - a.z);
            Vector3d off = new Vector3d();
            // Since direction has unit length, the cross product's length equals the point's
            // distance from the line.
            off.cross(direction, d);
            if (off.length() > epsilon) {
                return false;
            }
        }
        return true;
    }

    private static double distance(Vector33 a, Vector33 b) {
        return Math.sqrt(((double) a.x - b.x) * ((double) a.x - b.x) + ((double) a.y - b.y) * ((double) a.y - b.y)
                + ((double) a.z - b.z) * ((double) a.z - b.z));
    }
}
