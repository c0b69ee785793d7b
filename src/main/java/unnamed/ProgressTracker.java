/*
 * Gives an imported file a status whose completion or failure, after the usual logging, takes the
 * file's progress panel out of its indeterminate state.
 */
package unnamed;

/** Follows the import of a file: its status ends the file's progress bar. */
public class ProgressTracker {
    private final ImportedFile file;

    public ProgressTracker(ImportedFile file) {
        this.file = file;
    }

    public TaskStatus getStatus() {
        // Each call makes a new status that cannot be cancelled, titled with the file's name.
        return new ProgressTask(false, file.getFile().getName()) {
            @Override
            public void complete() {
                super.complete();
                finish();
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                finish();
            }
        };
    }

    private void finish() {
        ProgressPanel panel = file.getProgress();
        // A file without a progress panel is left as it is.
        if (panel != null) {
            panel.setIndeterminate(false);
        }
    }
}
