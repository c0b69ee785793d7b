package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Vector33;

/** One closed outline of a face: its corners, as points or as indices into a mesh's vertices. */
public class Loop {

    public final List<Vector33> points = new ArrayList<>();
    public final List<Integer> indices = new ArrayList<>();

    public Loop() {
    }

    public Loop(List<Vector33> points) {
        this.points.addAll(points);
    }

    public void addIndex(int index) {
        indices.add(index);
    }
}
