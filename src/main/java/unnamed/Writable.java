package unnamed;

/** A store that the program writes its data to. */
public interface Writable {
}
