package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

/**
 * A local frame of a shape: an origin and three orthonormal axes (U, V and the normal). As a plane it is the plane
 * through the origin across the normal; as a solid's placement it maps local coordinates to the world.
 */
public class SolidBuilder {

    private final Point32 origin = new Point32();
    private final Vector32 axisU = new Vector32(1, 0, 0);
    private final Vector32 axisV = new Vector32(0, 1, 0);
    private final Vector32 normal = new Vector32(0, 0, 1);

    public SolidBuilder() {
    }

    public SolidBuilder(SolidBuilder other) {
        copyFrom(other);
    }

    /** The frame of a placement matrix: its translation and its (normalised) column axes. */
    public SolidBuilder(Matrix4 matrix) {
        origin.set(matrix.m03, matrix.m13, matrix.m23);
        Vector32 x = new Vector32(matrix.m00, matrix.m10, matrix.m20);
        Vector32 z = new Vector32(matrix.m02, matrix.m12, matrix.m22);
        setAxesAcross(x, z, false, false);
    }

    public void copyFrom(SolidBuilder other) {
        if (other == null) {
            return;
        }
        origin.set(other.origin);
        axisU.set(other.axisU);
        axisV.set(other.axisV);
        normal.set(other.normal);
    }

    public void setOrigin(Tuple3f point) {
        origin.set(point.x, point.y, point.z);
    }

    public void setOrigin(Tuple3d point) {
        origin.set(point);
    }

    public void setPosition(Tuple3d point) {
        setOrigin(point);
    }

    public void moveTo(Tuple3d point) {
        setOrigin(point);
    }

    /**
     * Sets the axes from X and Y in the frame's plane: X is kept, the normal is X × Y and Y completes a right-handed
     * frame; either given direction may be negated first.
     */
    public void setAxes(Vector3d x, Vector3d y, boolean negateX, boolean negateY) {
        Vector32 n = new Vector32();
        n.cross(x, y);
        setAxesAcross(x, n, negateX, negateX != negateY);
    }

    /**
     * Sets the axes from an X direction and a normal: the normal is kept, X is made perpendicular to it and Y
     * completes a right-handed frame; either given direction may be negated first.
     */
    public void setAxesAcross(Vector3d x, Vector3d z, boolean negateX, boolean negateZ) {
        Vector32 n = new Vector32(z);
        if (negateZ) {
            n.negate();
        }
        n.normalize();
        Vector32 u = new Vector32(x);
        if (negateX) {
            u.negate();
        }
        Vector32 along = new Vector32(n);
        along.scale(u.dot(n));
        u.sub(along);
        u.normalize();
        normal.set(n);
        axisU.set(u);
        axisV.cross(n, u);
    }

    /** Turns the frame over: the normal and V reverse, U stays. */
    public void flip() {
        normal.negate();
        axisV.negate();
    }

    public Vector33 getOrigin() {
        return new Vector33(origin);
    }

    public Vector33 origin() {
        return getOrigin();
    }

    public Vector33 getCenter() {
        return getOrigin();
    }

    public Point32 centerPoint() {
        return new Point32(origin);
    }

    public Vector32 getAxisU() {
        return new Vector32(axisU);
    }

    public Vector32 getAxisV() {
        return new Vector32(axisV);
    }

    public Vector32 getNormal() {
        return new Vector32(normal);
    }

    public Vector32 axisU() {
        return getAxisU();
    }

    public Vector32 axisV() {
        return getAxisV();
    }

    public Vector32 normal() {
        return getNormal();
    }

    public Vector32 getAxisX() {
        return getAxisU();
    }

    public Vector32 getAxisY() {
        return getAxisV();
    }

    public Vector32 getAxisZ() {
        return getNormal();
    }

    public Vector32 axisX() {
        return getAxisU();
    }

    public Vector32 axisY() {
        return getAxisV();
    }

    public Vector32 axisZ() {
        return getNormal();
    }

    public Vector32 xAxis() {
        return getAxisU();
    }

    public Vector32 yAxis() {
        return getAxisV();
    }

    public Vector32 zAxis() {
        return getNormal();
    }

    /** The frame's main axis (a cylinder's or a prism's extrusion direction): its normal. */
    public Vector32 getAxis() {
        return getNormal();
    }

    /** The world point of local coordinates (along U, V and the normal). */
    public Point32 toWorld(double x, double y, double z) {
        return new Point32(origin.x + x * axisU.x + y * axisV.x + z * normal.x,
                origin.y + x * axisU.y + y * axisV.y + z * normal.y,
                origin.z + x * axisU.z + y * axisV.z + z * normal.z);
    }

    /** The world point of a local point. */
    public Vector33 transform(Vector33 local) {
        return new Vector33(toWorld(local.x, local.y, local.z));
    }

    public Vector3 toLocal(double x, double y, double z) {
        double dx = x - origin.x;
        double dy = y - origin.y;
        double dz = z - origin.z;
        return new Vector3(dx * axisU.x + dy * axisU.y + dz * axisU.z, dx * axisV.x + dy * axisV.y + dz * axisV.z,
                dx * normal.x + dy * normal.y + dz * normal.z);
    }

    public Vector33 toLocal(float x, float y, float z) {
        return new Vector33(new Point32(toLocal((double) x, (double) y, (double) z)));
    }

    public Point32 toLocal(Point32 world) {
        return new Point32(toLocal(world.x, world.y, world.z));
    }

    public Vector33 toLocal(Vector33 world) {
        return toLocal(world.x, world.y, world.z);
    }

    /** The distance of the point (x, y, z) from the frame's plane, positive on the normal's side. */
    public double distanceAt(double x, double y, double z) {
        return signedDistance(new Point32(x, y, z));
    }

    /** A world direction in the frame's axes (no translation). */
    public Vector3 toLocalVector(double x, double y, double z) {
        return new Vector3(x * axisU.x + y * axisU.y + z * axisU.z, x * axisV.x + y * axisV.y + z * axisV.z,
                x * normal.x + y * normal.y + z * normal.z);
    }

    public double localX(double x, double y, double z) {
        return toLocal(x, y, z).x;
    }

    public double localY(double x, double y, double z) {
        return toLocal(x, y, z).y;
    }

    /** The distance of a point from the frame's plane, positive on the normal's side. */
    public double signedDistance(Tuple3d point) {
        return (point.x - origin.x) * normal.x + (point.y - origin.y) * normal.y + (point.z - origin.z) * normal.z;
    }

    /** The placement matrix: the axes as columns and the origin as translation. */
    public Matrix4 toTransform() {
        Matrix4 m = new Matrix4();
        m.setIdentity();
        m.setColumn(0, axisU.x, axisU.y, axisU.z, 0);
        m.setColumn(1, axisV.x, axisV.y, axisV.z, 0);
        m.setColumn(2, normal.x, normal.y, normal.z, 0);
        m.setColumn(3, origin.x, origin.y, origin.z, 1);
        return m;
    }

    public Matrix4 getMatrix() {
        return toTransform();
    }

    /**
     * The corners of a rectangle in the frame's plane, counter-clockwise about the normal: from local
     * ({@code x}, {@code y}, {@code z}) {@code width} along U and {@code height} along V.
     */
    public List<Vector33> rectangleCorners(double x, double y, double z, double width, double height) {
        List<Vector33> corners = new ArrayList<>(4);
        corners.add(new Vector33(toWorld(x, y, z)));
        corners.add(new Vector33(toWorld(x + width, y, z)));
        corners.add(new Vector33(toWorld(x + width, y + height, z)));
        corners.add(new Vector33(toWorld(x, y + height, z)));
        return corners;
    }

    /** The frame as text, nine numbers: origin, U and the normal (V follows from them); read by {@link #parse}. */
    public String describe() {
        return String.format(Locale.ROOT, "%s %s %s %s %s %s %s %s %s", origin.x, origin.y, origin.z, axisU.x,
                axisU.y, axisU.z, normal.x, normal.y, normal.z);
    }

    /** Reads the text of {@link #describe}. */
    public void parse(String text) {
        String[] parts = text.trim().split("\\s+");
        double[] v = new double[9];
        for (int i = 0; i < v.length; i++) {
            v[i] = Double.parseDouble(parts[i]);
        }
        origin.set(v[0], v[1], v[2]);
        setAxesAcross(new Vector32(v[3], v[4], v[5]), new Vector32(v[6], v[7], v[8]), false, false);
    }

    /** A copy of the frame moved so that {@code from} lands on {@code target}. */
    public SolidBuilder alignTo(Tuple3f from, Tuple3d target) {
        SolidBuilder moved = new SolidBuilder(this);
        moved.origin.set(origin.x + target.x - from.x, origin.y + target.y - from.y, origin.z + target.z - from.z);
        return moved;
    }

    /** The angle in radians between the frame's normal and a direction. */
    public double angleTo(Vector3d direction) {
        return normal.angle(direction);
    }

    /** The world point of local coordinates, as {@link #toWorld}. */
    public Point32 transformPoint(double x, double y, double z) {
        return toWorld(x, y, z);
    }

    /**
     * Whether another frame lies in the same plane: normals within {@code angleTolerance} radians (either way) and
     * its origin within {@code tolerance} of this plane.
     */
    public boolean isCoplanar(SolidBuilder other, double tolerance, double angleTolerance) {
        double angle = normal.angle(other.normal);
        boolean parallel = angle <= angleTolerance || Math.PI - angle <= angleTolerance;
        return parallel && Math.abs(signedDistance(other.origin)) <= tolerance;
    }

    private PointList outline;

    /** The outline of the solid's base, in the coordinates its corners are given in. */
    public void setOutline(List<? extends Tuple3f> corners) {
        outline = new PointList(corners, false);
    }

    /** The length of the base outline's edge {@code i}; 0 without an outline. */
    public double getEdgeLength(int i) {
        return outline == null ? 0.0 : outline.edgeLength(i);
    }

    /** The distance from a point, seen along the base's normal, to the base outline (0 inside). */
    public double distanceTo(double x, double y, double z) {
        return outline == null ? distanceAt(x, y, z) : outline.distanceTo(x, y, z);
    }

    /** Whether a point, seen along the base's normal, falls inside the base outline. */
    public boolean contains(double x, double y, double z) {
        return outline != null && outline.contains(x, y, z);
    }

    /** Where a ray meets the base outline (see {@link PointList#intersect}); null without an outline. */
    public Hit intersect(Point32 origin, Vector3 direction, boolean forwardOnly, double maxDistance) {
        return outline == null ? null : outline.intersect(origin, direction, forwardOnly, maxDistance);
    }

    /**
     * Where a ray meets the rectangle {@code width} along U by {@code height} along V, centred on the origin (a
     * prism's side); null where it misses or (with {@code forwardOnly}) meets it behind its origin.
     */
    public Hit intersect(Point32 origin, Vector3 direction, boolean forwardOnly, double width, float height) {
        double denominator = normal.dot(direction);
        if (Math.abs(denominator) < 1e-12) {
            return null;
        }
        double t = -signedDistance(origin) / denominator;
        if (forwardOnly && t < 0.0) {
            return null;
        }
        Point32 point = new Point32(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
        Vector3 local = toLocal(point.x, point.y, point.z);
        if (Math.abs(local.x) > width / 2.0 || Math.abs(local.y) > Math.abs(height) / 2.0) {
            return null;
        }
        return new Hit(point, new Vector32(normal), Math.abs(t) * direction.length());
    }

    /** Makes {@code direction} (negated if asked) the frame's axis, keeping U as close to its old direction as it can. */
    public void setDirection(geometry.Tuple3 direction, boolean negate) {
        Vector32 n = new Vector32(direction.getX(), direction.getY(), direction.getZ());
        if (negate) {
            n.negate();
        }
        Vector32 u = Math.abs(n.dot(axisU)) < 0.99 * n.length() ? new Vector32(axisU)
                : (Math.abs(n.x) < 0.9 * n.length() ? new Vector32(1, 0, 0) : new Vector32(0, 1, 0));
        setAxesAcross(u, n, false, false);
    }

    /** Makes {@code normal} the frame's normal; with {@code reset} U is chosen afresh across it. */
    public void setNormal(Vector32 normal, boolean reset) {
        if (reset) {
            axisU.set(Math.abs(normal.x) < 0.9 * normal.length() ? new Vector32(1, 0, 0) : new Vector32(0, 1, 0));
        }
        setDirection(normal, false);
    }

    /** Turns U about the normal towards {@code up}. */
    public void setUp(Tuple3f up) {
        Vector32 u = new Vector32(up.x, up.y, up.z);
        Vector32 along = new Vector32(normal);
        along.scale(u.dot(normal));
        u.sub(along);
        if (u.lengthSquared() > 1e-12) {
            setAxesAcross(u, normal, false, false);
        }
    }

    /** The frame's reference point: its origin. */
    public Vector33 getRef() {
        return getOrigin();
    }

    /** The signed distance of (x, y, z) along the axis from the plane through the origin. */
    public double planeDistance(double x, double y, double z) {
        return toLocal(x, y, z).z;
    }

    /** The world point of local coordinates (U, V, along the axis). */
    public Point32 pointAt(double u, double v, double w) {
        return toWorld(u, v, w);
    }

    /** The world direction of local components (U, V, along the axis). */
    public Vector3 vectorAt(double u, double v, double w) {
        return new Vector3(u * axisU.x + v * axisV.x + w * normal.x, u * axisU.y + v * axisV.y + w * normal.y,
                u * axisU.z + v * axisV.z + w * normal.z);
    }

    public double localX(geometry.Point2 point) {
        return point instanceof Tuple3d ? localX(((Tuple3d) point).x, ((Tuple3d) point).y, ((Tuple3d) point).z)
                : localX(point.getX(), point.getY(), origin.z);
    }

    public double localY(Point32 point) {
        return localY(point.x, point.y, point.z);
    }

    public double localZ(Point32 point) {
        return planeDistance(point.x, point.y, point.z);
    }

    public double localU(double x, double y, double z) {
        return localX(x, y, z);
    }

    public double localV(double x, double y, double z) {
        return localY(x, y, z);
    }
}
