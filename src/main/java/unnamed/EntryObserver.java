package unnamed;

/** Receives the messages of a long task, such as an import or an export, and its end. */
public interface EntryObserver {

    void error(String message);

    void info(String message);

    void finish();
}
