package unnamed;

import java.util.List;

import geometry.Point32;
import geometry.Vector3;

/**
 * A measured stretch of a round run (a pipe-like part of the model): the two ends of its axis and its radius; as a
 * solid, the cylinder they make.
 */
public class RunSegment extends CollectionItem implements SolidOperand {
    private final Point32[] ends = {new Point32(), new Point32()};
    private double radius;
    private ItemPolicy policy = new ItemPolicy(false, false, false);

    public RunSegment(String name, Document3 document) {
        super(name, null);
        this.document = document;
    }

    /** Takes the axis from {@code start} to {@code end} and the radius. */
    public void setEndpoints(Point32 start, Point32 end, double radius) {
        ends[0].set(start);
        ends[1].set(end);
        this.radius = radius;
    }

    public Point32 getPoint(int index, boolean world) {
        return new Point32(ends[index]);
    }

    public void setPoint(int index, Point32 point) {
        ends[index].set(point);
    }

    /** The unit direction of the axis from its first end to its second. */
    public Vector3 getDirection(boolean world) {
        Vector3 direction = VectorMath.vectorBetween(ends[0], ends[1]);
        if (direction.lengthSquared() > 0.0) {
            direction.normalize();
        }
        return direction;
    }

    /** The diameter. */
    public float getSpan(boolean world) {
        return (float) (2.0 * radius);
    }

    public float getWidth(boolean world) {
        return (float) radius;
    }

    public float getLength(boolean world) {
        return (float) ends[0].distance(ends[1]);
    }

    /** The ends' coordinates and the radius. */
    public List<Double> getValues(boolean world) {
        return List.of(ends[0].x, ends[0].y, ends[0].z, ends[1].x, ends[1].y, ends[1].z, radius);
    }

    /** Takes the changed ends: the box about the segment is made anew. */
    public void commit() {
        index = new FlatIndex();
        for (Point32 end : ends) {
            index.add(new Point32(end.x - radius, end.y - radius, end.z - radius));
            index.add(new Point32(end.x + radius, end.y + radius, end.z + radius));
        }
        updateGeometry();
    }

    @Override
    public void rebuild() {
        commit();
    }

    public void setPolicy(ItemPolicy policy) {
        this.policy = policy;
    }

    public boolean usesMaster() {
        return policy.master;
    }

    public boolean usesSelection() {
        return policy.selection;
    }

    public boolean usesRecord() {
        return policy.record;
    }

    /** The data set the segment lies in. */
    @Override
    public DataSet getParent() {
        return getDataSet();
    }

    /** Whether (x, y, z) lies inside the cylinder. */
    @Override
    public boolean contains(double x, double y, double z) {
        Vector3 axis = VectorMath.vectorBetween(ends[0], ends[1]);
        double length = axis.length();
        if (length == 0.0) {
            return false;
        }
        Vector3 to = VectorMath.vectorBetween(ends[0], new Point32(x, y, z));
        double along = to.dot(axis) / length;
        double across = Math.sqrt(Math.max(0.0, to.lengthSquared() - along * along));
        return along >= 0.0 && along <= length && across <= radius;
    }
}
