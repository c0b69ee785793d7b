package unnamed;

import geometry.Point32;

/** The edge of an outline nearest a point: its index (from corner i to the next) and the nearest point on it. */
public class EdgeCandidate {

    private final int index;
    private final Point32 point;

    public EdgeCandidate(int index, Point32 point) {
        this.index = index;
        this.point = point;
    }

    public int getIndex() {
        return index;
    }

    public Point32 getPoint() {
        return point;
    }
}
