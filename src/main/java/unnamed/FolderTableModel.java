/*
 * Presents a list of folder entries as a two-column Swing table, where column 0 is an editable
 * check box bound to each entry's selected flag and column 1 is its read-only name. The model
 * keeps the list it is given, so check-box edits change the caller's entries, and getFolders
 * returns that same list.
 */
package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The library's sub-folders as a table: a check box that excludes the folder, and its name. */
public class FolderTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private final List<FolderEntry> folders;

    public FolderTableModel(List<FolderEntry> folders) {
        this.folders = folders;
    }

    public List<FolderEntry> getFolders() {
        return folders;
    }

    @Override
    public int getRowCount() {
        return folders.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Reporting Boolean for column 0 makes a JTable draw and edit that column as a check box.
        return column == 0 ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public Object getValueAt(int row, int column) {
        FolderEntry folder = folders.get(row);
        return column == 0 ? folder.isSelected() : folder.getName();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == 0) {
            // A null or non-Boolean value counts as false.
            folders.get(row).setSelected(Boolean.TRUE.equals(value));
            // Notifying listeners lets the table repaint the changed cell.
            fireTableCellUpdated(row, column);
        }
    }
}
