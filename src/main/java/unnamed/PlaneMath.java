package unnamed;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector33;

/** Plane geometry of the round shapes: the circle through three points, distances to a circle. */
public final class PlaneMath {

    private PlaneMath() {
    }

    /** The centre of the circle through three points (null where they lie on a line). */
    public static Point32 circumcenter(Vector33 a, Vector33 b, Vector33 c) {
        Vector3 ab = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
        Vector3 ac = new Vector3(c.x - a.x, c.y - a.y, c.z - a.z);
        Vector3 n = new Vector3();
        n.cross(ab, ac);
        double d = 2.0 * n.lengthSquared();
        if (d == 0.0) {
            return null;
        }
        Vector3 t1 = new Vector3();
        t1.cross(n, ab);
        t1.scale(ac.lengthSquared());
        Vector3 t2 = new Vector3();
        t2.cross(ac, n);
        t2.scale(ab.lengthSquared());
        t1.add(t2);
        t1.scale(1.0 / d);
        return new Point32(a.x + t1.x, a.y + t1.y, a.z + t1.z);
    }

    /** The distance of (x, y) from the circle about (cx, cy) of radius r, negative inside. */
    public static double circleDistance(double x, double y, double cx, double cy, double r) {
        return Math.hypot(x - cx, y - cy) - r;
    }
}
