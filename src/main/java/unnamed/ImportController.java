package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Imports files into a document for the import window: each through its import format into a session's entry,
 * telling the progress; point-cloud sources sorted into categories, each category a data set of the session. It
 * keeps what the last import did for the window's info and for the project model.
 */
public class ImportController {
    private final AppContext3 host;
    private final Document3 owner;
    private final PropertyMap options = new PropertyMap();
    private ProjectModel model;
    private boolean mode;
    private int limit;

    public ImportController(AppContext3 host, Document3 owner) {
        this.host = host;
        this.owner = owner;
    }

    /** The model of the document's data tree, once something was imported; null before. */
    public ProjectModel getModel() {
        return model;
    }

    /** What the last import did: the files asked for and the data sets read. */
    public PropertyMap getOptions() {
        return options;
    }

    /** Whether the data of the last import is shown. */
    public boolean getMode() {
        return mode;
    }

    /** The number of data sets the last import read. */
    public int getLimit() {
        return limit;
    }

    /** Imports {@code files} under {@code session}, shown as {@code show} says, telling the progress (0 to 1). */
    public void importAll(List<File> files, EntryHandle session, boolean show, Consumer<Float> progress) {
        int read = 0;
        for (int i = 0; i < files.size(); i++) {
            ImportedFile item = new ImportedFile(Workspace.getInstance(), files.get(i));
            item.setEntryHandle(session);
            ImportFormat format = item.getFormat();
            DataSet data = format != null ? format.load(item) : null;
            if (data != null) {
                if (data.getDataSet() == null) {
                    session.getDataSet().add(data);
                }
                read++;
            } else {
                Log.warn("Can't import {}", files.get(i));
            }
            progress.accept((float) (i + 1) / files.size());
        }
        finish(files.size(), read, show);
    }

    /** Sorts a point-cloud source into its category's list in {@code categories}; false when its file is gone. */
    public boolean importEntry(SourceEntry entry, Document3 owner, Map<ImportCategory, List<SourceEntry>> categories) {
        if (!entry.file().exists()) {
            return false;
        }
        categories.computeIfAbsent(ImportCategory.of(entry), c -> new ArrayList<>()).add(entry);
        return true;
    }

    /** Adds the category's sources under {@code session} as a data set of items, one a source with its point count. */
    public void importCategory(ImportCategory category, EntryHandle session, List<SourceEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        DataSet set = new DataSet(category.name());
        for (SourceEntry entry : entries) {
            ItemSelection item = new ItemSelection(Workspace.getInstance(), owner);
            item.setName(entry.getName(), false);
            item.setProperty("pointCount", entry.pointCount, false);
            set.add(item);
        }
        session.getDataSet().add(set);
        finish(entries.size(), 1, true);
    }

    private void finish(int asked, int read, boolean show) {
        options.put("files", asked);
        options.put("read", read);
        mode = show;
        limit = read;
        model = owner.getDocumentData().getProjectModel();
    }
}
