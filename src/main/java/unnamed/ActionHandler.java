package unnamed;

/** The owner of a named action: handles the action when it is fired. */
public interface ActionHandler {
    void handle();
}
