package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Point2;
import geometry.Point32;
import geometry.Tuple3;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

/** Vector and unit arithmetic. */
public final class VectorMath {

    private VectorMath() {
    }

    /** A length in metres, the model's unit, converted to millimetres, the unit lengths are written in. */
    public static double convert(double metres) {
        return metres * 1000.0;
    }

    /** The distance between {@code a} and {@code b}; seen from above where either has no height. */
    public static double distance(Point2 a, Point2 b) {
        return difference(a, b).length();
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

    public static double dot(Tuple3 a, Tuple3 b) {
        return a.getX() * b.getX() + a.getY() * b.getY() + a.getZ() * b.getZ();
    }

    /** A point moved by {@code distance} along a (unit) direction. */
    public static Vector33 offset(Tuple3f point, Vector3d direction, double distance) {
        return new Vector33(new Point32(point.x + direction.x * distance, point.y + direction.y * distance,
                point.z + direction.z * distance));
    }

    public static Point32 offset(Tuple3d point, Vector3d direction, double distance) {
        return new Point32(point.x + direction.x * distance, point.y + direction.y * distance,
                point.z + direction.z * distance);
    }

    public static Vector33 midpoint(Tuple3f a, Tuple3f b) {
        return new Vector33(new Point32((a.x + b.x) / 2.0, (a.y + b.y) / 2.0, (a.z + b.z) / 2.0));
    }

    public static Point32 midpoint(Tuple3d a, Tuple3d b) {
        return new Point32((a.x + b.x) / 2.0, (a.y + b.y) / 2.0, (a.z + b.z) / 2.0);
    }

    /** The unit direction from {@code from} to {@code to}, or null where the two points coincide. */
    public static Vector32 direction(Tuple3f from, Tuple3f to) {
        Vector32 d = new Vector32(to.x - from.x, to.y - from.y, to.z - from.z);
        if (d.length() == 0.0) {
            return null;
        }
        d.normalize();
        return d;
    }

    /** Where the ray from {@code origin} along {@code direction} meets the plane; null where it runs parallel. */
    public static Point32 intersectPlane(Tuple3f planePoint, Vector3d planeNormal, Tuple3f origin,
            Vector3d direction) {
        return hitPlane(new Point32(planePoint), planeNormal, new Point32(origin), direction, false);
    }

    public static Point32 intersectPlane(Tuple3f planePoint, Vector3d planeNormal, Tuple3d origin,
            Vector3d direction) {
        return hitPlane(new Point32(planePoint), planeNormal, new Point32(origin), direction, false);
    }

    public static Point32 intersectPlane(Tuple3d planePoint, Vector3d planeNormal, Tuple3f origin,
            Vector3d direction) {
        return hitPlane(new Point32(planePoint), planeNormal, new Point32(origin), direction, false);
    }

    /** As {@link #intersectPlane}, ray first; with {@code forwardOnly} a plane behind the origin is missed. */
    public static Point32 intersectRay(Tuple3f origin, Vector3d direction, Tuple3d planePoint, Vector3d planeNormal,
            boolean forwardOnly) {
        return hitPlane(new Point32(planePoint), planeNormal, new Point32(origin), direction, forwardOnly);
    }

    public static Point32 intersectRay(Tuple3f origin, Vector3d direction, Tuple3f planePoint, Vector3d planeNormal,
            boolean forwardOnly) {
        return hitPlane(new Point32(planePoint), planeNormal, new Point32(origin), direction, forwardOnly);
    }

    private static Point32 hitPlane(Point32 planePoint, Vector3d normal, Point32 origin, Vector3d direction,
            boolean forwardOnly) {
        double denominator = normal.dot(direction);
        if (Math.abs(denominator) < 1e-12) {
            return null;
        }
        double t = ((planePoint.x - origin.x) * normal.x + (planePoint.y - origin.y) * normal.y
                + (planePoint.z - origin.z) * normal.z) / denominator;
        if (forwardOnly && t < 0.0) {
            return null;
        }
        return new Point32(origin.x + direction.x * t, origin.y + direction.y * t, origin.z + direction.z * t);
    }

    /**
     * The meeting point of the line through {@code a} along {@code u} and the line through {@code b} along
     * {@code v} (on the first line, the point nearest the second); null where they run parallel. With
     * {@code forwardOnly} a meeting behind {@code a} is missed.
     */
    public static Point32 intersect(Tuple3f a, Vector3d u, Tuple3f b, Vector3d v, boolean forwardOnly) {
        Vector3d w = new Vector3d(a.x - b.x, a.y - b.y, a.z - b.z);
        double uu = u.dot(u);
        double uv = u.dot(v);
        double vv = v.dot(v);
        double denominator = uu * vv - uv * uv;
        if (Math.abs(denominator) < 1e-12) {
            return null;
        }
        double t = (uv * v.dot(w) - vv * u.dot(w)) / denominator;
        if (forwardOnly && t < 0.0) {
            return null;
        }
        return new Point32(a.x + u.x * t, a.y + u.y * t, a.z + u.z * t);
    }

    /** The distance of a point from the plane through {@code p} across the normal {@code n}. */
    public static double distanceToPlane(double x, double y, double z, float px, float py, float pz, double nx,
            double ny, double nz) {
        double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
        return Math.abs((x - px) * nx + (y - py) * ny + (z - pz) * nz) / length;
    }

    /** The offset from {@code a} to {@code b} (b - a); in the plane where either has no height. */
    public static Vector3 difference(Point2 a, Point2 b) {
        double dz = a instanceof Tuple3 && b instanceof Tuple3 ? ((Tuple3) b).getZ() - ((Tuple3) a).getZ() : 0.0;
        return new Vector3(b.getX() - a.getX(), b.getY() - a.getY(), dz);
    }

    /** The point {@code p} moved by {@code v}. */
    public static Point32 offset(Point2 p, Tuple3 v) {
        double z = p instanceof Tuple3 ? ((Tuple3) p).getZ() : 0.0;
        return new Point32(p.getX() + v.getX(), p.getY() + v.getY(), z + v.getZ());
    }

    /**
     * The point of the line through {@code origin} along {@code direction} nearest the ray through {@code point}
     * along {@code rayDirection}; null where they run parallel.
     */
    public static Point32 closestPointOnLine(Tuple3f origin, Vector3d direction, Point32 point,
            Vector3d rayDirection) {
        return intersect(origin, direction, new geometry.Vector33(point), rayDirection, false);
    }

    /** The plane's own first and second axes, x and y: the directions of an outline drawn in its coordinates. */
    public static Vector32 basisU() {
        return new Vector32(1.0, 0.0, 0.0);
    }

    public static Vector32 basisV() {
        return new Vector32(0.0, 1.0, 0.0);
    }

    /** The distance between two points. */
    public static double distance(Tuple3f a, Tuple3f b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        double dz = a.z - b.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** The cross product a x b. */
    public static Vector3 cross(Vector3 a, Vector3 b) {
        Vector3 result = new Vector3();
        result.cross(a, b);
        return result;
    }

    /** The part of {@code v} along the plane across {@code normal}; with {@code keepLength} as long as {@code v}. */
    public static Vector3 projectToPlane(Vector3d v, Vector3d normal, boolean keepLength) {
        Vector3 n = new Vector3(normal.x, normal.y, normal.z);
        n.normalize();
        Vector3 result = new Vector3(v.x, v.y, v.z);
        result.scaleAdd(-v.dot(n), n, result);
        if (keepLength && result.length() > 0.0) {
            result.scale(v.length() / result.length());
        }
        return result;
    }

    /**
     * A point taken from one frame to another (the same local coordinates), then laid onto {@code plane}; null where
     * a frame is missing.
     */
    public static Point32 mapPoint(SolidBuilder from, SolidBuilder to, Tuple3f point, SolidBuilder plane) {
        if (from == null || to == null) {
            return null;
        }
        Vector3 local = from.toLocal((double) point.x, (double) point.y, (double) point.z);
        Point32 moved = to.toWorld(local.x, local.y, local.z);
        if (plane != null) {
            moved.scaleAdd(-plane.signedDistance(moved), plane.getNormal(), moved);
        }
        return moved;
    }

    /** Where the ray from {@code origin} (at height 0 where it has none) along {@code direction} meets the ground
     * (z = 0); null where it runs level with it or meets it only behind the origin. */
    public static Point32 intersect(Point2 origin, Vector3 direction) {
        Point32 start = origin instanceof Point32 p ? new Point32(p) : new Point32(origin.getX(), origin.getY(), 0.0);
        if (Math.abs(direction.z) < 1e-12) {
            return null;
        }
        double t = -start.z / direction.z;
        return t < 0.0 ? null : new Point32(start.x + t * direction.x, start.y + t * direction.y, 0.0);
    }

    /**
     * The point of the ray from {@code origin} along {@code direction} on the plane through {@code planePoint} across
     * {@code normal} (the pressed point on the view plane through a shape's centre); null where the ray runs parallel
     * to the plane or meets it only behind its origin.
     */
    public static Point32 closestPoint(Point32 planePoint, Vector3 normal, Point32 origin, Vector3 direction) {
        return hitPlane(planePoint, normal, origin, direction, true);
    }

    /** The distance between two points given by their coordinates. */
    public static double distanceBetween(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) + (z2 - z1) * (z2 - z1));
    }

    /** The distance between two located things. */
    public static double distanceBetween(geometry.Locatable a, geometry.Locatable b) {
        return distanceBetween(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
    }

    /** {@code a - b}, in space where both are points in space, else seen from above. */
    public static Vector3 subtract(Point2 a, Point2 b) {
        double dz = a instanceof Point32 pa && b instanceof Point32 pb ? pa.z - pb.z : 0.0;
        return new Vector3(a.getX() - b.getX(), a.getY() - b.getY(), dz);
    }

    /** The vector from {@code from} to {@code to}. */
    public static Vector3 vectorBetween(Tuple3d from, Tuple3d to) {
        return new Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
    }

    public static Vector3 vectorBetween(Tuple3d from, Tuple3f to) {
        return new Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
    }

    /** Whether two directions make an angle whose cosine is at least {@code cosLimit}; either sense if asked. */
    public static boolean isSimilar(Vector3 a, Vector3 b, double cosLimit, boolean eitherSense) {
        double cos = a.dot(b) / (a.length() * b.length());
        return (eitherSense ? Math.abs(cos) : cos) >= cosLimit;
    }

    public static double degreesToRadians(float degrees) {
        return Math.toRadians(degrees);
    }
}
