package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point32;
import geometry.Vector32;

/**
 * A planar polygon outline: its distinct corners in order, its plane (a frame at its centroid across its normal) and
 * its area.
 */
public class PointList {

    private final List<? extends Tuple3f> vertices;
    private final List<Integer> points = new ArrayList<>();
    private final Vector32 normal = new Vector32();

    /**
     * @param vertices the outline's corners in order
     * @param closed   whether the last corner repeats the first (it is then left out)
     */
    public PointList(List<? extends Tuple3f> vertices, boolean closed) {
        this.vertices = vertices;
        int n = vertices.size();
        if (closed && n > 1 && vertices.get(0).equals(vertices.get(n - 1))) {
            n--;
        }
        for (int i = 0; i < n; i++) {
            if (points.isEmpty() || !vertices.get(i).equals(vertices.get(points.get(points.size() - 1)))) {
                points.add(i);
            }
        }
        if (points.size() > 1 && vertices.get(points.get(0)).equals(vertices.get(points.get(points.size() - 1)))) {
            points.remove(points.size() - 1);
        }
        // Newell's normal: twice the area along each axis
        for (int i = 0; i < points.size(); i++) {
            Tuple3f a = vertices.get(points.get(i));
            Tuple3f b = vertices.get(points.get((i + 1) % points.size()));
            normal.x += ((double) a.y - b.y) * ((double) a.z + b.z);
            normal.y += ((double) a.z - b.z) * ((double) a.x + b.x);
            normal.z += ((double) a.x - b.x) * ((double) a.y + b.y);
        }
    }

    /** The indices of the distinct corners, in order. */
    public List<Integer> getPoints() {
        return points;
    }

    /** Whether the outline has at least three corners and encloses an area. */
    public boolean isValid() {
        return points.size() >= 3 && getArea() > 0.0;
    }

    public double getArea() {
        return normal.length() / 2.0;
    }

    /** The outline's frame: at its centroid, U along its first edge, across its normal; null where invalid. */
    public SolidBuilder getBuilder() {
        if (!isValid()) {
            return null;
        }
        Point32 centroid = new Point32();
        for (int index : points) {
            Tuple3f p = vertices.get(index);
            centroid.x += p.x;
            centroid.y += p.y;
            centroid.z += p.z;
        }
        centroid.scale(1.0 / points.size());
        Tuple3f a = vertices.get(points.get(0));
        Tuple3f b = vertices.get(points.get(1));
        SolidBuilder builder = new SolidBuilder();
        builder.setOrigin(centroid);
        builder.setAxes(new Vector32(b.x - a.x, b.y - a.y, b.z - a.z), normal, false, false);
        return builder;
    }

    /** Writes the corners of a list: their count, then each corner's x, y and z. */
    public static void writeList(ByteBuffer buffer, List<? extends Tuple3f> list) {
        buffer.putInt(list.size());
        for (Tuple3f p : list) {
            buffer.putFloat(p.x);
            buffer.putFloat(p.y);
            buffer.putFloat(p.z);
        }
    }
}
