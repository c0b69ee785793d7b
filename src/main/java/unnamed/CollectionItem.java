package unnamed;

/**
 * An item of a collection: a block of data placed in a document, with the box around it and the quantity (of
 * points) it weighs. A global item belongs everywhere; an unplaced item has no place yet.
 */
public class CollectionItem extends Item {
    private final Document3 document;
    private final FlatIndex index;
    private final int quantity;
    private final boolean global;
    private final boolean unplaced;

    public CollectionItem(Document3 document, FlatIndex index, int quantity, boolean global, boolean unplaced) {
        this.document = document;
        this.index = index;
        this.quantity = quantity;
        this.global = global;
        this.unplaced = unplaced;
    }

    public Document3 getDocument() {
        return document;
    }

    public FlatIndex getIndex() {
        return index;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isUnplaced() {
        return unplaced;
    }
}
