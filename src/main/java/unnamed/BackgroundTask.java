package unnamed;

import java.util.function.Consumer;

import javax.swing.JProgressBar;

/**
 * Work that runs behind the user interface: what it does, reporting to a progress listener, its progress bar in
 * percent and the stages it goes through.
 */
public class BackgroundTask {
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final StageTracker stages;
    private final Consumer<ProgressListener> work;

    /** A task doing {@code work}, led through {@code stages} (none when null). */
    public BackgroundTask(StageTracker stages, Consumer<ProgressListener> work) {
        this.stages = stages;
        this.work = work;
    }

    public void run(ProgressListener progress) {
        work.accept(progress);
    }

    public int getProgress() {
        return progressBar.getValue();
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /** The stages the work goes through, or null when it has none. */
    public StageTracker getStages() {
        return stages;
    }
}
