package unnamed;

/** A change of the project's model: what changed, and the item it happened to. */
public class ModelEvent {

    /** The kinds of change. */
    public enum Type {
        SPECIFIC_DATA_MODIFIED,
        MATRIX_MODIFIED,
        ITEM_DELETED,
        STRUCTURE_MODIFIED
    }

    private final Type type;
    private final CollectionItem item;
    private boolean handled;

    public ModelEvent(Type type, CollectionItem item) {
        this.type = type;
        this.item = item;
    }

    public Type getType() {
        return type;
    }

    /** What changed, as the views tell changes apart. */
    public ModificationType getModificationType() {
        return ModificationType.valueOf(type.name());
    }

    public CollectionItem getItem() {
        return item;
    }

    /** Whether a view has already acted on this event. */
    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
