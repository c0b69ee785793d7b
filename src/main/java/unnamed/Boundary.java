package unnamed;

import java.util.List;

import geometry.Angles;

/** The outline of a cross-section's points in its plane: their box, their ends and the circle they lie on. */
public class Boundary {
    private final List<Angles> points;
    private final Angles min = new Angles(Double.MAX_VALUE, Double.MAX_VALUE);
    private final Angles max = new Angles(-Double.MAX_VALUE, -Double.MAX_VALUE);

    public Boundary(List<Angles> points) {
        this.points = points;
        for (Angles p : points) {
            min.x = Math.min(min.x, p.x);
            min.y = Math.min(min.y, p.y);
            max.x = Math.max(max.x, p.x);
            max.y = Math.max(max.y, p.y);
        }
    }

    public Angles getMinPoint() {
        return min;
    }

    public Angles getMaxPoint() {
        return max;
    }

    /** The point farthest from the last one: one end of the outline. */
    public Angles getStart() {
        return farthestFrom(points.get(points.size() - 1));
    }

    /** The point farthest from the start: the other end. */
    public Angles getEnd() {
        return farthestFrom(getStart());
    }

    private Angles farthestFrom(Angles from) {
        Angles best = from;
        double distance = -1.0;
        for (Angles p : points) {
            double d = Math.hypot(p.x - from.x, p.y - from.y);
            if (d > distance) {
                distance = d;
                best = p;
            }
        }
        return best;
    }

    /** The centre of the circle the points lie on; the middle of their box where they lie on a line. */
    public Angles getCenter() {
        double[] u = new double[points.size()];
        double[] v = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            u[i] = points.get(i).x;
            v[i] = points.get(i).y;
        }
        double[] circle = points.size() >= 3 ? CutTracer.fitCircle(u, v, points.size()) : null;
        return circle != null ? new Angles(circle[0], circle[1]) : new Angles((min.x + max.x) / 2, (min.y + max.y) / 2);
    }
}
