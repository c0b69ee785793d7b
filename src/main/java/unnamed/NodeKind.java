package unnamed;

/** The kinds of data node in the node tree. */
public enum NodeKind {
    ALLNODE_HEAVY_DATA,
    META_DATA
}
