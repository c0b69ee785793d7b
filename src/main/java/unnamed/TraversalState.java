package unnamed;

/** Where a walk of a model tree is: its depth. */
public class TraversalState {
    public int depth;

    public TraversalState(int depth) {
        this.depth = depth;
    }
}
