/*
 * Supplies the metadata node kind, a DataNode subclass whose copies stay MetaDataNode instances
 * and whose getType always reports NodeKind.META_DATA.
 */
package unnamed;

import annotations.NonNull;

/**
 * A data node of the kind {@link NodeKind#META_DATA}.
 */
public class MetaDataNode extends DataNode {
    public MetaDataNode() {
        super();
    }
    
    public MetaDataNode(NodeSource source) {
        super(source);
    }
    
    public MetaDataNode(@NonNull MetaDataNode source) {
        super(source);
    }
    
    @Override
    public MetaDataNode copy() {
        // Copying goes through the copy constructor, so the duplicate keeps this subclass and
        // therefore its kind.
        return new MetaDataNode(this);
    }
    
    @Override
    @NonNull
    public NodeKind getType() {
        return NodeKind.META_DATA;
    }
}
