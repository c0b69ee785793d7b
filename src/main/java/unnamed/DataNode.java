package unnamed;

/** A node of the data-node tree: it has a kind, a source and may be loaded lazily. */
public abstract class DataNode {
    private NodeSource source;
    private boolean lazy = true;

    protected DataNode() {
    }

    protected DataNode(NodeSource source) {
        this.source = source;
    }

    protected DataNode(DataNode other) {
        this.source = other.source;
        this.lazy = other.lazy;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public abstract DataNode copy();

    public abstract NodeKind getType();
}
