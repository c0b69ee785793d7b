package unnamed;

import java.util.List;

/** What the matrix list dialog keeps on disk: the format version and every item's matrices. */
public class MatrixListState {

    private final int version;
    private final List<ElementSet> sets;

    public MatrixListState(int version, List<ElementSet> sets) {
        this.version = version;
        this.sets = sets;
    }

    public int getVersion() {
        return version;
    }

    public List<ElementSet> getSets() {
        return sets;
    }
}
