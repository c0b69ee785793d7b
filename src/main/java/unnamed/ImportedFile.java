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
}
