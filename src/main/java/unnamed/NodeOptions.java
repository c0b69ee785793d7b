package unnamed;

/** The progress of a long task, its status and messages and its end, told to the log. */
public class NodeOptions implements EntryObserver {
    private final String title;
    private float progress;
    private boolean failed;

    public NodeOptions(String title, float progress) {
        this.title = title;
        this.progress = progress;
    }

    /** Sets the progress (0 to 1) with a text saying what is being done. */
    public void accept(float progress, String text) {
        this.progress = progress;
        Log.logger.info("{} {}% {}", title, Math.round(progress * 100), text);
    }

    public float getProgress() {
        return progress;
    }

    /** Warns the user of what the task can't do. */
    public void warn(String message) {
        Log.logger.warn(message);
    }

    private String titled(String message) {
        return title.isEmpty() ? message : title + ": " + message;
    }

    public void setStatus(String status) {
        Log.logger.info(titled(status));
    }

    @Override
    public void error(String message) {
        failed = true;
        Log.logger.error(titled(message));
    }

    @Override
    public void info(String message) {
        Log.logger.info(titled(message));
    }

    public void logException(Exception exception) {
        error(Log.stackTrace(exception));
    }

    @Override
    public void finish() {
        Log.logger.info(titled(failed ? "failed" : "done"));
    }
}
