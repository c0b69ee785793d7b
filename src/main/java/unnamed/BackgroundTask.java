package unnamed;

import javax.swing.JProgressBar;

/** Work running behind the user interface: its progress bar, in percent, and its stages. */
public class BackgroundTask {
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final StageTracker stages;

    public BackgroundTask(StageTracker stages) {
        this.stages = stages;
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
