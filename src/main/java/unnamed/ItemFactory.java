package unnamed;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Makes the properties a holder shows in the property sheet: read from the holder, and written where editable. */
public final class ItemFactory {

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

    private ItemFactory() {
    }

    public static <T> ActionType createEditable(FieldKind kind, String name, Function<T, Boolean> getter,
            BiFunction<T, Boolean, Boolean> setter, Function<T, ItemState> state) {
        return new Item<>(kind, name, getter, setter, state);
    }

    public static <T> ActionType createReadOnly(FieldKind kind, String name, Function<T, ?> getter) {
        return new Item<T>(kind, name, getter, null, null);
    }
}
