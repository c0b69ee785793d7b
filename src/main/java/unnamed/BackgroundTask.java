package unnamed;

import javax.swing.JProgressBar;

/**
 * Work an application runs in the background, reporting its progress, with the log of its steps, its progress bar in
 * percent and the stages it goes through.
 */
public interface BackgroundTask {

    void run(ProgressListener progress);

    /** The log of the task's steps and errors. */
    default TaskLog getLog() {
        return new TaskLog();
    }

    /** The task's progress bar, in percent; a task without one of its own gives a fresh bar. */
    default JProgressBar getProgressBar() {
        return new JProgressBar(0, 100);
    }

    /** The task's progress, in percent. */
    default int getProgress() {
        return getProgressBar().getValue();
    }

    /** The task's properties (the shape it works on among them), or null when it has none. */
    default PropertyMap getProperties() {
        return null;
    }

    /** The stages the task goes through, or null when it has none. */
    default StageTracker getStages() {
        return null;
    }
}
