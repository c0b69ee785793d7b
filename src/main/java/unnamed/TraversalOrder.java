package unnamed;

/** The order an octree's nodes are visited in. */
public enum TraversalOrder {
    BREADTH_FIRST, DEPTH_FIRST
}
