package unnamed;

import geometry.Point2;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;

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

    /** The cross product a x b. */
    public static Vector32 cross(Vector32 a, Vector32 b) {
        Vector32 result = new Vector32();
        result.cross(a, b);
        return result;
    }

    /** The zero vector, where a placement starts from. */
    public static Vector3 defaultVector() {
        return new Vector3(0.0, 0.0, 0.0);
    }

    /** The offset from {@code b} to {@code a}: a - b. */
    public static Vector3 subtract(Point32 a, Point32 b) {
        Vector3 result = new Vector3();
        result.sub(a, b);
        return result;
    }

    /** The point {@code p} moved back by {@code v}: p - v. */
    public static Point32 subtract(Point32 p, Vector3 v) {
        Point32 result = new Point32(p);
        result.sub(v);
        return result;
    }

    /** The point {@code p} moved by {@code v}. */
    public static Point32 add(Point32 p, Vector3 v) {
        Point32 result = new Point32(p);
        result.add(v);
        return result;
    }

    /** An angle in radians as the dialogs show it: in degrees. */
    public static double toDisplayAngle(double radians) {
        return Math.toDegrees(radians);
    }

    /** An angle in radians as a rotation: brought within a half turn either way. */
    public static double toRotationAngle(double radians) {
        return Math.IEEEremainder(radians, 2 * Math.PI);
    }
}
