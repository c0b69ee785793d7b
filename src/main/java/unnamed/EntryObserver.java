package unnamed;

/** Follows a piece of work: its messages and its end. */
public interface EntryObserver {

    void error(String message);

    void info(String message);

    void finish();
}
