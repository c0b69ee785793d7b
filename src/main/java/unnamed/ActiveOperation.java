package unnamed;

/** The operation the view runs on the selection until the user ends it (a placement, a drag), or none. */
public class ActiveOperation {

    private static ActiveOperation current;

    private final String name;

    public ActiveOperation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The running operation, or null. */
    public static ActiveOperation getCurrent() {
        return current;
    }

    /** Starts {@code operation}, or ends the running one with null. */
    public static void setCurrent(ActiveOperation operation) {
        current = operation;
    }
}
