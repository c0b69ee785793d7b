package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The shared file table's rows, one per entry; only the selection column is edited. */
public class EntryTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private final List<SharedFileEntry> entries;

    public EntryTableModel(List<SharedFileEntry> entries) {
        this.entries = entries;
    }

    /** The table shows the entries anew. */
    public void refresh() {
        fireTableDataChanged();
    }

    public SharedFileEntry getEntry(int row) {
        return entries.get(row);
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return Messages.get(Column.values()[column].name());
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (Column.values()[column]) {
            case selectionColumn:
            case filteredColumn:
            case ignoredColumn:
                return Boolean.class;
            case dateColumn:
                return java.util.Date.class;
            case stateColumn:
                return Object.class;
            default:
                return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == Column.selectionColumn.getIndex();
    }

    @Override
    public Object getValueAt(int row, int column) {
        SharedFileEntry entry = entries.get(row);
        switch (Column.values()[column]) {
            case selectionColumn:
                return entry.isSelected();
            case stateColumn:
                return entry.getProcessState() == null ? entry.getState()
                        : Workspace.getInstance().getFileHandler().getStatus(entry);
            case fileNameColumn:
                return entry.getPath().getFileName().toString();
            case nameColumn:
                return entry.getName();
            case originColumn:
                return entry.getPath().getParent() == null ? "" : entry.getPath().getParent().toString();
            case dateColumn:
                return entry.getDate(false);
            case caseColumn:
                return entry.getComment();
            case originUserColumn:
                return entry.getOwner();
            case filteredColumn:
                return entry.isHidden();
            case ignoredColumn:
                return entry.isIgnored();
            default:
                return "";
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == Column.selectionColumn.getIndex()) {
            entries.get(row).setSelected(Boolean.TRUE.equals(value));
            fireTableCellUpdated(row, column);
        }
    }
}
