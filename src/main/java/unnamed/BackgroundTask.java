package unnamed;

/** Work an application runs in the background, reporting its progress, with the log of its steps. */
public interface BackgroundTask {

    void run(ProgressListener progress);

    /** The log of the task's steps and errors. */
    default TaskLog getLog() {
        return new TaskLog();
    }
}
