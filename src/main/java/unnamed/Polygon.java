package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named face group of a mesh: its loops of corner indices. */
public class Polygon {

    public final String name;
    public final List<Loop> loops = new ArrayList<>();

    public Polygon(String name) {
        this.name = name;
    }

    public void addLoop(Loop loop) {
        loops.add(loop);
    }
}
