package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3f;

import geometry.Point32;
import geometry.Transform;

/** A measured path: points in a measurement profile, open or closed, with a radius (as of a pipe or cable). */
public class ExactMeasurement extends CollectionItem {

    private final Profile profile;

    private final List<Point3f> points;

    private final boolean closed;

    private float radius;

    private boolean enabled = true;

    public ExactMeasurement(String name, String description, Profile profile, List<Point3f> points, boolean closed,
            float radius) {
        super(name, description);
        this.profile = profile;
        this.points = new ArrayList<>(points);
        this.closed = closed;
        this.radius = radius;
    }

    /** An empty path of the model of {@code document}, its points to be set. */
    public ExactMeasurement(String name, Document3 document) {
        this(name, null, new Profile(Profile.transformOf(document, true)), List.of(), false, 0.0F);
        this.document = document;
    }

    /** Takes {@code path} as the points and {@code radius} as the radius. */
    public void setPoints(List<Point32> path, float radius) {
        points.clear();
        for (Point32 point : path) {
            points.add(new Point3f((float) point.x, (float) point.y, (float) point.z));
        }
        this.radius = radius;
    }

    public Profile getProfile() {
        return profile;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** How far the path reaches: its length along its points. */
    public double getPosition() {
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += points.get(i - 1).distance(points.get(i));
        }
        return length;
    }

    /** The number of points of the path. */
    public int getPageCount() {
        return points.size();
    }

    public boolean isClosed() {
        return closed;
    }

    /** The points as measured or, with {@code inProfile}, in the profile's coordinates. */
    public List<Point3f> getPoints(boolean inProfile) {
        List<Point3f> result = new ArrayList<>();
        Transform transform = profile.getTransform(false);
        for (Point3f point : points) {
            Point3f copy = new Point3f(point);
            if (inProfile) {
                transform.transform(copy);
            }
            result.add(copy);
        }
        return result;
    }

    /** The radius as measured or, with {@code inProfile}, scaled into the profile's coordinates. */
    public float getRadius(boolean inProfile) {
        return inProfile ? (float) (radius * profile.getTransform(false).getScale()) : radius;
    }

    /** Writes the item, then whether it is closed, its diameter and its points, transformed by {@code transform}. */
    @Override
    public void writeBinary(BinaryWriter out, Transform transform) throws IOException {
        super.writeBinary(out, transform);
        out.writeBoolean(closed);
        out.writeDouble(2.0 * radius * (transform != null ? transform.getScale() : 1.0));
        out.writeInt(points.size());
        for (Point3f point : points) {
            Point32 p = Coords.transform(new Point32(point), transform);
            out.writeDouble(p.x);
            out.writeDouble(p.y);
            out.writeDouble(p.z);
        }
    }
}
