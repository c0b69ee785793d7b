package unnamed;

/** Imports files into the open document for an application, reporting the end to the task. */
public class DataImporter {
    private final App app;
    private final ProgressTask task;
    /** Set while an import is under way. */
    public boolean importing;

    public DataImporter(App app, ProgressTask task) {
        this.app = app;
        this.task = task;
    }

    /** Reads {@code file} into its target; the set read, or null where it could not be read. */
    public DataSet importFile(ImportedFile file) {
        importing = true;
        try {
            DataSet result = file.run();
            if (result != null) {
                task.complete();
                app.repaintViews();
            } else {
                task.fail(file.getFile().getName());
            }
            return result;
        } catch (ImportException e) {
            task.fail(e.getMessage());
            return null;
        } finally {
            importing = false;
        }
    }
}
