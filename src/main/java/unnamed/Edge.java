package unnamed;

import geometry.Point32;

/** An edge of the model: a straight piece between two points. */
public class Edge {
    public final Point32 a;
    public final Point32 b;

    public Edge(Point32 a, Point32 b) {
        this.a = a;
        this.b = b;
    }
}
