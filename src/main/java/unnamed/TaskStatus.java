package unnamed;

/** The end of a task: done, or failed with a message. */
public interface TaskStatus {
    void complete();

    void fail(String message);
}
