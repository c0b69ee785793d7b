package unnamed;

import geometry.Point32;

import java.util.List;

/** The box around a set of points, and the indices of the points in use. */
public class FlatIndex {
    private int[] indices = new int[0];
    private Point32 min;
    private Point32 max;

    public void add(Point32 p) {
        if (min == null) {
            min = new Point32(p);
            max = new Point32(p);
            return;
        }
        min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
        max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
    }

    /** Adds the centres of {@code gaussians}. */
    public void addAll(List<Gaussian> gaussians) {
        gaussians.forEach(g -> add(new Point32(g.x, g.y, g.z)));
    }

    public void setIndices(int[] indices) {
        this.indices = indices.clone();
    }

    /** Grows the box to hold the box of {@code other}. */
    public void addBox(FlatIndex other) {
        add(new Point32(other.min));
        add(new Point32(other.max));
    }

    /** A copy of {@code other}. */
    public static FlatIndex of(FlatIndex other) {
        FlatIndex copy = new FlatIndex();
        if (isValid(other)) {
            copy.addBox(other);
        }
        copy.indices = other == null ? copy.indices : other.indices.clone();
        return copy;
    }

    /** Whether {@code index} holds a point. */
    public static boolean isValid(FlatIndex index) {
        return index != null && index.min != null;
    }

    public static boolean isDefined(FlatIndex index) {
        return isValid(index);
    }

    /** The centre of the box. */
    public Point32 getPosition() {
        return new Point32((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
    }

    public Point32 center() {
        return getPosition();
    }

    /** The length of the box's longest side. */
    public double extent() {
        return Math.max(max.x - min.x, Math.max(max.y - min.y, max.z - min.z));
    }

    /** Half the box's diagonal. */
    public double getRadius() {
        return min.distance(max) / 2;
    }

    /** Makes the box a cube around {@code center}, keeping its size (none at first). */
    public void setCenter(Point32 center) {
        double half = isValid(this) ? extent() / 2 : 0;
        min = new Point32(center);
        max = new Point32(center);
        setHalfSize(half);
    }

    /** Makes the box a cube reaching {@code half} from its centre each way. */
    public void setHalfSize(double half) {
        Point32 c = getPosition();
        min.set(c.x - half, c.y - half, c.z - half);
        max.set(c.x + half, c.y + half, c.z + half);
    }

    @Override
    public String toString() {
        return min == null ? "empty" : "from " + min + " to " + max;
    }

    /** Grows the box to hold the point (x, y, z). */
    public void include(double x, double y, double z) {
        add(new Point32(x, y, z));
    }

    public void addPoint(Point32 p) {
        add(p);
    }

    public Point32 getOrigin() {
        return getPosition();
    }

    /** The box's size along x, y and z. */
    public Point32 getExtent() {
        return new Point32(max.x - min.x, max.y - min.y, max.z - min.z);
    }

    public Point32 getMin() {
        return new Point32(min);
    }

    public Point32 getMax() {
        return new Point32(max);
    }

    public FlatIndex copy() {
        return of(this);
    }

    /**
     * The box, in {@code plane}'s coordinates, of a section: the {@code width} by {@code height} rectangle about
     * {@code solid}'s origin, reaching down to the plane.
     */
    public static FlatIndex of(SolidBuilder solid, SolidBuilder plane, double width, double height) {
        FlatIndex box = new FlatIndex();
        if (solid == null || plane == null) {
            return box;
        }
        for (geometry.Vector33 corner : ShapeUtils.buildOutline(solid, width, height, 0.0)) {
            Point32 local = plane.toLocal(new Point32(corner));
            box.add(local);
            box.add(new Point32(local.x, local.y, 0.0));
        }
        return box;
    }

    /**
     * How a face lies against the box: included where its centre lies in the box, partly where the box's centre
     * lies within the box's reach of the face, else excluded ({@code transform}, when given, places the face first).
     */
    public Containment classifyAgainst(SurfaceMesh face, List<Integer> indices, geometry.Transform transform) {
        SolidBuilder frame = face == null ? null : face.toSolid();
        if (frame == null || !isValid(this)) {
            return Containment.EXCLUDED;
        }
        Point32 center = frame.centerPoint();
        if (transform != null) {
            transform.transform(center);
        }
        if (center.x >= min.x && center.x <= max.x && center.y >= min.y && center.y <= max.y && center.z >= min.z
                && center.z <= max.z) {
            return Containment.INCLUDED;
        }
        Point32 c = getPosition();
        return face.distanceTo(c.x, c.y, c.z) <= getRadius() ? Containment.PARTIALLY : Containment.EXCLUDED;
    }

    /** Half the box's size along x and along y. */
    public double halfWidth() {
        return (max.x - min.x) / 2;
    }

    public double halfHeight() {
        return (max.y - min.y) / 2;
    }

    /** Grows the box to hold the point. */
    public void include(org.jogamp.vecmath.Tuple3f p) {
        include(p.x, p.y, p.z);
    }

    /** Whether the other box lies wholly inside this one. */
    public boolean contains(FlatIndex other) {
        if (!isValid(this) || !isValid(other)) {
            return false;
        }
        return other.min.x >= min.x && other.min.y >= min.y && other.min.z >= min.z && other.max.x <= max.x
                && other.max.y <= max.y && other.max.z <= max.z;
    }
}
