package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Vector33;

/** An inner loop placed in an outline shape's outline (a hole), by its corners. */
public class Placement {

    private final List<Vector33> points;

    public Placement(List<Vector33> points) {
        this.points = new ArrayList<>(points);
    }

    public List<Vector33> getPoints() {
        return points;
    }
}
