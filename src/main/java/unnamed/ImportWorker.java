/*
 * Loads each queued file on the SwingWorker's background thread, then reports completion from
 * done(), which Swing runs on the event thread. For each task it reports progress, skips left-out
 * files, loads the rest through their format, and stores the result with setResult. A failure is
 * written to that task's own log, and the loop moves on to the next file. The workspace is only
 * marked unsaved when at least one load succeeds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingWorker;

/**
 * Imports files one after the other in the background: each through its format into the entry it names, with
 * its placement and visibility, telling the progress as it goes and calling back when all are done.
 */
public class ImportWorker extends SwingWorker<Void, Void> {
    private final Workspace workspace;
    private final Platform2 progressDialog;
    private final BiConsumer<Float, String> onUpdate;
    private final Runnable onFinished;
    private final List<ImportedFile> tasks = new ArrayList<>();
    private NodeOptions progressListener;

    public ImportWorker(Workspace workspace, Platform2 progressDialog, BiConsumer<Float, String> onUpdate,
            Runnable onFinished) {
        // A null workspace falls back to the shared Workspace instance.
        this.workspace = workspace != null ? workspace : Workspace.getInstance();
        this.progressDialog = progressDialog;
        this.onUpdate = onUpdate;
        this.onFinished = onFinished;
    }

    /** The files to import; filled before {@link #execute}. */
    public List<ImportedFile> getTasks() {
        return tasks;
    }

    public NodeOptions getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(NodeOptions progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected Void doInBackground() {
        for (int i = 0; i < tasks.size(); i++) {
            ImportedFile task = tasks.get(i);
            String name = task.getFile().getName();
            // The two sinks use different scales: the listener gets a fraction and onUpdate gets a
            // percentage. For example, with 4 tasks and i = 1, they receive 0.25 and 25. When no
            // listener is set, onUpdate is the only sink.
            if (progressListener != null) {
                progressListener.accept((float) i / tasks.size(), name);
            } else {
                onUpdate.accept(100f * i / tasks.size(), name);
            }
            // Progress is reported before this check, so skipped files still move the bar forward.
            if (task.isSkipped()) {
                continue;
            }
            try {
                ImportFormat format = task.getFormat();
                DataSet data = format != null ? format.load(task) : null;
                if (data == null) {
                    task.getLog().addEntry(ErrorLevel.ERROR.label(), name);
                    continue;
                }
                task.setResult(data);
                workspace.setSaved(false);
            } catch (RuntimeException e) {
                Log.error(e, "Import of {} failed", name);
                task.getLog().addEntry(ErrorLevel.ERROR.label(), String.valueOf(e));
            }
        }
        return null;
    }

    @Override
    protected void done() {
        if (progressDialog != null) {
            progressDialog.setProgress(1f);
        }
        onFinished.run();
    }
}
