package unnamed;

import geometry.Point32;

/** The box around a set of points. */
public class FlatIndex {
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
}
