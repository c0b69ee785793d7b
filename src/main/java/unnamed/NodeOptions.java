package unnamed;

import java.util.function.BiConsumer;

/** The progress of a long task, told to the log. */
public class NodeOptions implements EntryObserver {
    private String title;
    private String description = "";
    private float progress;
    private BiConsumer<Float, String> consumer;
    private boolean failed;

    public NodeOptions(String title, float progress) {
        this.title = title;
        this.progress = progress;
    }

    /** Sets the progress (0 to 1) with a text saying what is being done. */
    public void accept(float progress, String text) {
        this.progress = progress;
        Log.logger.info("{} {}% {}", title, Math.round(progress * 100), text);
        if (consumer != null) {
            consumer.accept(progress * 100, text);
        }
    }

    /** This progress, handed on to {@code consumer} too: the percentage and the text. */
    public NodeOptions withProgressConsumer(BiConsumer<Float, String> consumer) {
        this.consumer = consumer;
        return this;
    }

    /** Tells a line about the task, without changing its progress. */
    public void addLine(String line) {
        accept(progress, line);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getProgress() {
        return progress;
    }

    /** Warns the user of what the task can't do. */
    public void warn(String message) {
        Log.logger.warn(message);
    }

    public void setDescription(String description) {
        this.description = description;
        Log.logger.info("{}: {}", title, description);
    }

    public String getDescription() {
        return description;
    }

    /** The task starts. */
    public void begin() {
        accept(0, description);
    }

    /** The task is done: its outcome is shown. */
    public void show() {
        accept(1, description);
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

    /** Starts the task, or with false ends it. */
    public void setActive(boolean active) {
        if (active) {
            begin();
        } else {
            finish();
        }
    }
}
