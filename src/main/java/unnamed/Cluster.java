package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The points that fell in one cell of a raster: their indices. */
public class Cluster {
    private final List<Integer> members = new ArrayList<>();

    public void add(int index) {
        members.add(index);
    }

    public List<Integer> getMembers() {
        return members;
    }
}
