package unnamed;

/** An item of a collection: a placed entry with a quantity. */
public class CollectionItem {
    private int quantity = 1;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
