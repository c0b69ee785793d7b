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

    private boolean interactive = true;
    private boolean merge;
    private boolean replace;
    private boolean recenter;
    private boolean showProgress;
    private boolean autosave;
    private boolean dirty;
    private boolean[] visibility = {true, true, true};
    private Boolean forced;
    private MapDocument document;
    private DataSet target;
    private BackgroundTask task;
    private geometry.Transform transform;
    private RenderSettings renderSettings;
    private final java.util.Map<Integer, String> messages = new java.util.HashMap<>();

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /** Whether the data is merged into the target's items rather than added as a new set. */
    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    /** The map document the file belongs to. */
    public void setDocument(MapDocument document) {
        this.document = document;
    }

    public MapDocument getDocument() {
        return document;
    }

    /** Whether the target's earlier data is replaced. */
    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    public void setRecenter(boolean recenter) {
        this.recenter = recenter;
    }

    public boolean isRecenter() {
        return recenter;
    }

    /** Where the imported data is drawn: the plan view, the 3D view, the map. */
    public void setVisibility(boolean drawn, boolean drawn3d, boolean drawnInMap) {
        visibility = new boolean[] {drawn, drawn3d, drawnInMap};
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setAutosave(boolean autosave) {
        this.autosave = autosave;
    }

    public boolean isAutosave() {
        return autosave;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setRenderSettings(RenderSettings renderSettings) {
        this.renderSettings = renderSettings;
    }

    public RenderSettings getRenderSettings() {
        return renderSettings;
    }

    /** The set the data goes into. */
    public void setTarget(DataSet target) {
        this.target = target;
    }

    public void setTask(BackgroundTask task) {
        this.task = task;
    }

    public BackgroundTask getTask() {
        return task;
    }

    /** The placement the imported data takes. */
    public void setTransform(geometry.Transform transform) {
        this.transform = transform;
    }

    /** Whether the file is read even where its format would refuse it; null leaves it to the format. */
    public void setForced(Boolean forced) {
        this.forced = forced;
    }

    public Boolean getForced() {
        return forced;
    }

    /** The import's messages, by {@link ErrorLevel#code()}. */
    public ImportedFile getMessages() {
        return this;
    }

    /** The message of the level {@code code}; null where there is none. */
    public String getText(int code) {
        return messages.get(code);
    }

    /**
     * Reads the file with its registered format into the target: as a new set under it, or with merge into the
     * target's own items; with replace the target's earlier data goes first. The data takes the placement and
     * the drawn flags given.
     *
     * @return the set read; null where the format could not read it (its message is kept)
     * @throws ImportException where no format reads the file
     */
    public DataSet run() throws ImportException {
        ImportFormat format = getFormat();
        if (format == null) {
            throw new ImportException("No import format for " + file);
        }
        DataSet loaded;
        try {
            loaded = format.load(this);
        } catch (RuntimeException e) {
            messages.put(ErrorLevel.ERROR.code(), file + ": " + e.getMessage());
            if (errorCallback != null) {
                errorCallback.accept(e);
            }
            return null;
        }
        if (loaded == null) {
            messages.put(ErrorLevel.ERROR.code(), file.toString());
            return null;
        }
        if (transform != null) {
            loaded.getObjects().forEach(object -> object.applyTransform(transform));
        }
        loaded.setDrawn(visibility[0], true);
        loaded.setDrawn3d(visibility[1], true);
        loaded.setDrawnInMap(visibility[2], true);
        if (target != null) {
            if (replace) {
                target.getChildren().clear();
                target.getEntries().clear();
            }
            if (merge) {
                new java.util.ArrayList<>(loaded.getEntries()).forEach(target::add);
                loaded.getChildren().forEach(target::add);
            } else {
                target.add(loaded);
            }
        }
        if (loadCallback != null) {
            loadCallback.accept(loaded);
        }
        return loaded;
    }
}
