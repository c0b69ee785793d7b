package unnamed;

/** A property of an item: the key its value is kept and exported under. */
public interface ActionType {

    /** The view action that shows a node in a site-level view. */
    ActionType APPLY_NODE_IN_SITE_LEVEL_COMPONENT = ViewAction.APPLY_NODE_IN_SITE_LEVEL_COMPONENT;

    /** Every property of the catalogue. */
    ActionType ALL = ActionKey.ALL;

    /** The property's name: its constant's, or its text. */
    default String name() {
        return toString();
    }

    /** The title of the property's form entry. */
    default Messages getLabel() {
        return new Messages(name());
    }

    /** The kind of value the property holds. */
    default FieldKind getKind() {
        return FieldKind.STRING;
    }

    /** The state of the property's entry for {@code node}. */
    default ItemState stateFor(ItemFactory node) {
        return node.getState(this, null);
    }

    /** This key as a key of the family {@code type}, or null when it belongs to another. */
    default <T extends ActionType> T asType(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }

    /** The key named {@code name} among the keys {@code item} shows, or null. */
    static ActionType find(String name, ImageLoader2 item) {
        return item.propertyStream().filter(k -> k.toString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Gives {@code item} the value of the key named {@code name}, where there is one. */
    static void apply(ImageLoader2 item, String name, String value) {
        ActionType key = find(name, item);
        if (key != null && value != null && !value.isEmpty()) {
            item.setPropertyValue(key, value, false);
        }
    }
}
