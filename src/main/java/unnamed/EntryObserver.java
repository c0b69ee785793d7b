package unnamed;

/** Receives the messages of a long task, such as an import or an export. */
public interface EntryObserver {

    void error(String message);
}
