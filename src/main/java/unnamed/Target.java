package unnamed;

/** What an operation on a shape is run for; its result is handed back in a ResultHolder. */
public interface Target {
}
