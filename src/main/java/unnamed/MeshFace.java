package unnamed;

import geometry.Point32;

/** A triangle of a surface, as a split sorts it. */
public class MeshFace {

    public final Point32 a;
    public final Point32 b;
    public final Point32 c;

    public MeshFace(Point32 a, Point32 b, Point32 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public Point32[] corners() {
        return new Point32[] {a, b, c};
    }
}
