package unnamed;

/** Receives the messages of a long task, such as an import or an export, and its end. */
public interface EntryObserver {

    void error(String message);

    /** Tells a message that is no error; to the log unless the observer shows it otherwise. */
    default void info(String message) {
        Log.logger.info(message);
    }

    /** The task has ended; the log notes it unless the observer shows it otherwise. */
    default void finish() {
        Log.logger.debug("task ended");
    }
}
