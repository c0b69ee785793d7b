package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Stream;

/** Something the property sheet shows: its typed properties, its named attributes and its context menu. */
public interface PropertyHolder {

    /** Told when a holder's property changed, so that what shows it shows the new value. */
    List<Consumer<PropertyHolder>> LISTENERS = new CopyOnWriteArrayList<>();

    Stream<ActionType> getProperties();

    String getTypeName();

    /** The attribute {@code name}, with {@code args} where the attribute takes some; empty where there is none. */
    Object getAttribute(String name, String... args);

    Collection<Match> getMenuItems(MenuRequest request);

    /** The value of a property the holder's {@link ItemFactory} items read; null for other properties. */
    @SuppressWarnings("unchecked")
    default Object getPropertyValue(ActionType property) {
        return property instanceof ItemFactory.Item ? ((ItemFactory.Item<PropertyHolder>) property).get(this) : null;
    }

    /** The attribute that {@code args} name: the first is its name, the others its arguments. */
    default Object evaluate(String... args) {
        return getAttribute(args[0], java.util.Arrays.copyOfRange(args, 1, args.length));
    }

    default void firePropertyChange(ActionType property, Object value) {
        LISTENERS.forEach(listener -> listener.accept(this));
    }
}
