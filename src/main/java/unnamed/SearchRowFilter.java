package unnamed;

import java.nio.file.Path;

import javax.swing.RowFilter;

/**
 * Hides the files of the folders excluded from the import (the report's excluded names, each a sub-folder of the
 * import folder) and the ignored files.
 */
public class SearchRowFilter extends RowFilter<EntryTableModel, Object> {

    private final FileTablePanel panel;

    public SearchRowFilter(FileTablePanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean include(Entry<? extends EntryTableModel, ? extends Object> entry) {
        SharedFileEntry file = panel.getEntry((Integer) entry.getIdentifier());
        if (file.isIgnored()) {
            return false;
        }
        Path root = FileTablePanel.report.path;
        Path folder = file.getPath().getParent();
        if (root == null || folder == null || !folder.startsWith(root)) {
            return true;
        }
        Path relative = root.relativize(folder);
        String first = relative.getNameCount() == 0 || relative.toString().isEmpty() ? "" : relative.getName(0).toString();
        return !FileTablePanel.report.excludedNames.contains(first);
    }
}
