package unnamed;

import java.io.File;
import java.util.function.Consumer;

import geometry.Transform;

/** A file to import, with where it goes and who hears of the result. */
public class ImportedFile {
    private final Workspace workspace;
    private final File file;
    private EntryHandle entryHandle;
    private boolean silent;
    private final ImportSettings settings = new ImportSettings();
    private Consumer<DataSet> loadCallback;
    private Consumer<Exception> errorCallback;
    private GroupedTextStore log;
    private Transform transform;
    private DataSet result;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean skipped;
    private boolean deleted;
    private boolean subfolders;
    private boolean locked;
    private boolean checked;
    private boolean flag;
    private boolean reverse;
    private boolean caseFixed;
    private Boolean forced;
    private final boolean[] options = new boolean[3];

    public ImportedFile(Workspace workspace, File file) {
        this.workspace = workspace;
        this.file = file;
    }

    /** Whether a registered import format reads the file. */
    public static boolean isImportable(File file) {
        return FileGroup.GROUP.findFormat(file) != null;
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

    private SceneContext scene;

    /** The scene the imported data is shown in: the one given, else the current one. */
    public SceneContext getScene() {
        return scene != null ? scene : SceneContext.current();
    }

    public void setScene(SceneContext scene) {
        this.scene = scene;
    }

    public Consumer<DataSet> getLoadCallback() {
        return loadCallback;
    }

    public void setLoadCallback(Consumer<DataSet> loadCallback) {
        this.loadCallback = loadCallback;
    }

    /** The messages of the import, grouped by level. */
    public GroupedTextStore getLog() {
        if (log == null) {
            log = new GroupedTextStore();
        }
        return log;
    }

    /** The placement the imported data is given. */
    public void setTransform(Transform transform) {
        this.transform = transform;
    }

    public Transform getTransform() {
        return transform;
    }

    /** Takes the data the import read: places its objects and shows or hides it as asked. */
    public void setResult(DataSet result) {
        this.result = result;
        result.visit(set -> {
            set.setVisible(visible);
            if (transform != null) {
                set.getObjects().forEach(o -> o.applyTransform(transform));
            }
        });
    }

    /** The number of objects the import read. */
    public int getFileCount() {
        return result == null ? 0 : DataSet.collectItems(result).size();
    }

    /** The number of data sets the import read. */
    public int getDirCount() {
        int[] count = { 0 };
        if (result != null) {
            result.visit(set -> count[0]++);
        }
        return count[0];
    }

    /** Whether the import leaves this file out: skipped, deleted or disabled. */
    public boolean isSkipped() {
        return skipped || deleted || !enabled;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Whether the parts not simplified to meshes are hidden after the import. */
    public void setHidden(boolean hidden) {
        settings.setHideEntities(hidden);
    }

    public void setSubfolders(boolean subfolders) {
        this.subfolders = subfolders;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setCaseFixed(boolean caseFixed) {
        this.caseFixed = caseFixed;
    }

    public void setForced(Boolean forced) {
        this.forced = forced;
    }

    /** Sets the three import options of the file's format. */
    public void configure(boolean first, boolean second, boolean third) {
        options[0] = first;
        options[1] = second;
        options[2] = third;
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
    private java.awt.Color color;
    private ProgressPanel progress;
    private boolean createGroups = true;
    private boolean skipHidden;
    private boolean importStyles = true;
    private boolean keepNames = true;
    private MapDocument document;
    private DataSet target;
    private BackgroundTask task;
    private RenderSettings renderSettings = new RenderSettings();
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

    /** The entry the data goes into: its set. */
    public void setTarget(EntryHandle target) {
        setEntryHandle(target);
        this.target = target.getDataSet();
    }

    /** The colour the data takes, or null for its own. */
    public void setColor(java.awt.Color color) {
        this.color = color;
    }

    /** The bar that shows the import under way, or null. */
    public ProgressPanel getProgress() {
        return progress;
    }

    public void setProgress(ProgressPanel progress) {
        this.progress = progress;
    }

    /** Whether the data goes in as a set of its own; without, it is merged into the target's items. */
    public void setCreateGroups(boolean createGroups) {
        this.createGroups = createGroups;
    }

    /** Whether items hidden in the file are left out. */
    public void setSkipHidden(boolean skipHidden) {
        this.skipHidden = skipHidden;
    }

    /** Whether the items keep the colours of the file; without, they take their set's. */
    public void setImportStyles(boolean importStyles) {
        this.importStyles = importStyles;
    }

    /** Whether a format that doubts the file refuses it; without, the format decides. */
    public void setStrict(boolean strict) {
        setForced(strict ? Boolean.FALSE : null);
    }

    /** Whether the items keep the names of the file; without, they are numbered. */
    public void setKeepNames(boolean keepNames) {
        this.keepNames = keepNames;
    }

    public void setTask(BackgroundTask task) {
        this.task = task;
    }

    public BackgroundTask getTask() {
        return task;
    }

    /** Whether the file is read even where its format would refuse it; null leaves it to the format. */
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
        setResult(loaded);
        loaded.forEachItem(item -> item.setSource(file));
        if (MainFrame2.getInstance() != null) {
            MainFrame2.getInstance().getController().addImport(this, loaded);
        }
        if (skipHidden) {
            loaded.getEntries().removeIf(CollectionItem::isHidden);
        }
        java.util.List<CollectionItem> items = loaded.getEntries();
        for (int i = 0; i < items.size(); i++) {
            if (!keepNames) {
                items.get(i).setName(CollectionItem.defaultName(i), false);
            }
            if (!importStyles) {
                items.get(i).setColor(loaded.getColor(), false, false);
            }
        }
        if (color != null) {
            DataStore.applyColor(loaded, color, true);
        }
        loaded.setDrawn(visibility[0], true);
        loaded.setDrawn3d(visibility[1], true);
        loaded.setDrawnInMap(visibility[2], true);
        if (target != null) {
            if (replace) {
                target.getChildren().clear();
                target.getEntries().clear();
            }
            if (merge || !createGroups) {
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
