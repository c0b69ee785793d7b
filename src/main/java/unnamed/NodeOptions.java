package unnamed;

/** The progress of a long task, told to the log. */
public class NodeOptions {
    private final String title;
    private float progress;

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
}
