package unnamed;

/** A task run in the background, with its log. */
public class BackgroundTask {
    private final TaskLog log = new TaskLog();

    public TaskLog getLog() {
        return log;
    }
}
