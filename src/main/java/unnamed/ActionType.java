package unnamed;

/** A property of an item: the key its value is kept and exported under. */
public interface ActionType {
}
