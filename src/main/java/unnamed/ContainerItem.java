package unnamed;

/** An item that holds other items, owned by the item it belongs to. */
public abstract class ContainerItem extends CollectionItem {

    private final CollectionItem owner;

    protected ContainerItem(String name, CollectionItem owner) {
        super(name, null);
        this.owner = owner;
    }

    public CollectionItem getOwner() {
        return owner;
    }
}
