package unnamed;

import annotations.NonNull;

/**
 * A data node of the kind {@link NodeKind#ALLNODE_HEAVY_DATA}.
 */
public class HeavyDataNode extends DataNode {
    /** Creates a node that is not lazily loaded. */
    public HeavyDataNode() {
        super();
        setLazy(false);
    }
    
    public HeavyDataNode(NodeSource source) {
        super(source);
    }
    
    public HeavyDataNode(HeavyDataNode source) {
        super(source);
    }
    
    @Override
    public HeavyDataNode copy() {
        return new HeavyDataNode(this);
    }

    @Override
    @NonNull
    public NodeKind getType() {
        return NodeKind.ALLNODE_HEAVY_DATA;
    }
}
