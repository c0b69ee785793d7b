package unnamed;

/** A running task of the program: its status and messages, and its end. */
public interface NodeOptions extends EntryObserver {

    void setStatus(String status);

    default void logException(Exception exception) {
        error(Log.stackTrace(exception));
    }
}
