package unnamed;

/** An item of a group of the loaded configuration. */
public interface Item {
}
