package unnamed;

import java.util.Observer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

/** An object whose values are shown and edited as properties: each under a key, with its state and observers. */
public interface Node3 {

	String getName();

	/** Whether the property of {@code key} can be edited now; null when the node doesn't say. */
	Access getEnabledState(Key key, Object model);

	Stream<Key> keys();

	Object getValue(Key key);

	/** Takes {@code model} as the value of {@code key}; false when the key isn't the node's. */
	boolean setValue(Key key, Object model, boolean mapObjects);

	void addObserver(Key key, Observer observer);

	void removeObserver(Key key, Observer observer);

	/** Tells the observers of {@code key} its value {@code model}, as the node holds it. */
	void setRawValue(Key key, Object model);

	/** A field of a process: its kind and title, its value read and set on the process, its state. */
	static <P, V> ActionType create(FieldKind kind, String title, Function<P, V> getter, BiFunction<P, V, Boolean> setter,
			Function<P, ItemState> state) {
		return new BasePanel3.Field<>(kind, title, getter, setter, state);
	}
}
