package unnamed;

import geometry.Point32;

import java.util.ArrayList;
import java.util.List;

/** A set of points and the indices of those in use, with the box around them. */
public class FlatIndex {
    private final List<Point32> points = new ArrayList<>();
    private int[] indices = new int[0];
    private Point32 min;
    private Point32 max;

    public void add(Point32 p) {
        points.add(p);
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

    /** Whether {@code index} holds a point. */
    public static boolean isValid(FlatIndex index) {
        return index != null && index.min != null;
    }

    /** The centre of the box. */
    public Point32 getPosition() {
        return new Point32((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
    }

    /** Half the box's diagonal. */
    public double getRadius() {
        return min.distance(max) / 2;
    }
}
