package unnamed;

/** A task of the program whose end is reported: its title, whether it may be cancelled, and how it ended. */
public class ProgressTask implements TaskStatus {
    private final boolean cancellable;
    private final String title;
    private volatile boolean done;
    private volatile String failure;

    public ProgressTask(boolean cancellable, String title) {
        this.cancellable = cancellable;
        this.title = title;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    @Override
    public void complete() {
        done = true;
        Log.debug("{} done", title);
    }

    @Override
    public void fail(String message) {
        done = true;
        failure = message;
        Log.error("{}: {}", title, message);
    }

    public boolean isDone() {
        return done;
    }

    /** The failure's message, or null where the task did not fail. */
    public String getFailure() {
        return failure;
    }
}
