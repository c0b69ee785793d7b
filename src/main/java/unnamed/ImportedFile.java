package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** A file to import, with where it goes and who hears of the result. */
public class ImportedFile {
    private final Workspace workspace;
    private final File file;
    private EntryHandle entryHandle;
    private boolean silent;
    private final ImportSettings settings = new ImportSettings();
    private Consumer<DataSet> loadCallback;
    private Consumer<Exception> errorCallback;

    public ImportedFile(Workspace workspace, File file) {
        this.workspace = workspace;
        this.file = file;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public File getFile() {
        return file;
    }

    /** The registered import format that reads the file, or null. */
    public ImportFormat getFormat() {
        return FileGroup.GROUP.findFormat(file);
    }

    public EntryHandle getEntryHandle() {
        return entryHandle;
    }

    public void setEntryHandle(EntryHandle entryHandle) {
        this.entryHandle = entryHandle;
    }

    /** True when the import shows no progress and no messages. */
    public boolean isSilent() {
        return silent;
    }

    public void setQuiet(boolean quiet) {
        this.silent = quiet;
    }

    public ImportSettings getSettings() {
        return settings;
    }

    /** The scene the imported data is shown in. */
    public SceneContext getScene() {
        return SceneContext.current();
    }

    public Consumer<DataSet> getLoadCallback() {
        return loadCallback;
    }

    public void setLoadCallback(Consumer<DataSet> loadCallback) {
        this.loadCallback = loadCallback;
    }

    public Consumer<Exception> getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(Consumer<Exception> errorCallback) {
        this.errorCallback = errorCallback;
    }
}
