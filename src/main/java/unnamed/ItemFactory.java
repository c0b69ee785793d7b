package unnamed;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A node the property panels show (a data-tree node); makes the properties a holder shows in the property sheet:
 * read from the holder, and written where editable.
 */
public interface ItemFactory {

    /** The decimals a placeholder entry is shown with. */
    int defaultPrecision = 2;

    /** The name of the node's kind. */
    default String getTypeName() {
        return getClass().getSimpleName();
    }

    /** The common property {@code key} of the node; null where it has none. */
    default Object getProperty(PropertyKey key) {
        return null;
    }

    /** The value the form shows for {@code type}: a common property's. */
    default Object getValue(Object type) {
        return type instanceof PropertyKey key ? getProperty(key) : null;
    }

    /** The state of {@code type}'s entry: hidden where the node has no value for it. */
    default ItemState getState(ActionType type, Object context) {
        return getValue(type) == null ? ItemState.HIDDEN : ItemState.ENABLED;
    }

    /** A property of holders of type {@code T}. */
    public static final class Item<T> implements ActionType {
        private final FieldKind kind;
        private final String name;
        private final Function<T, ?> getter;
        private final BiFunction<T, Boolean, Boolean> setter;
        private final Function<T, ItemState> state;

        Item(FieldKind kind, String name, Function<T, ?> getter, BiFunction<T, Boolean, Boolean> setter,
                Function<T, ItemState> state) {
            this.kind = kind;
            this.name = name;
            this.getter = getter;
            this.setter = setter;
            this.state = state;
        }

        public FieldKind getKind() {
            return kind;
        }

        public Object get(T holder) {
            return getter.apply(holder);
        }

        public boolean isEditable() {
            return setter != null;
        }

        /** Writes a yes/no value to the holder; false where the property is read-only or the holder refused. */
        public boolean set(T holder, Boolean value) {
            return setter != null && setter.apply(holder, value);
        }

        public ItemState getState(T holder) {
            return state == null ? ItemState.DISABLED : state.apply(holder);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static <T> ActionType createEditable(FieldKind kind, String name, Function<T, Boolean> getter,
            BiFunction<T, Boolean, Boolean> setter, Function<T, ItemState> state) {
        return new Item<>(kind, name, getter, setter, state);
    }

    public static <T> ActionType createReadOnly(FieldKind kind, String name, Function<T, ?> getter) {
        return new Item<T>(kind, name, getter, null, null);
    }
}
