/*
 * Adapts a list of ItemEntry rows to a Swing table. Each column is one RecordRegistry constant, in
 * declaration order, and getColumnClass, getValueAt and setValueAt switch on that constant to
 * type, read and write the matching item property. ItemTable changes the rows through getRows and
 * fires the row events itself, while setValueAt fires its own cell update.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The rows of an item list's table, one item a row, with the columns of {@link RecordRegistry}. */
public class ItemTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * ItemTable gets this list through getRows and changes it in place, so its contents are the
	 * table's rows.
	 */
	private final List<ItemEntry> rows = new ArrayList<>();
	private final boolean editable;

	ItemTableModel(boolean editable) {
		this.editable = editable;
	}

	/** The item of model row {@code row}, or null where there is none. */
	public ItemEntry get(int row) {
		// A row outside the list, such as -1, gives null rather than throwing.
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	List<ItemEntry> getRows() {
		return rows;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return RecordRegistry.values().length;
	}

	@Override
	public String getColumnName(int column) {
		// The constant name minus "Column" gives the header, e.g. XColumn gives "X" and
		// inDataSysColumn gives "inDataSys". ItemTable finds columns by this header, so the
		// stripped names must stay distinct.
		return RecordRegistry.values()[column].name().replace("Column", "");
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// JTable picks each cell's editor and renderer from this class, so Double and Boolean
		// columns get number fields and check boxes.
		switch (RecordRegistry.values()[column]) {
		case idColumn:
			return Integer.class;
		case XColumn:
		case YColumn:
		case ZColumn:
			return Double.class;
		case activeColumn:
		case publicColumn:
		case inDataSysColumn:
		case editModeColumn:
			return Boolean.class;
		default:
			return String.class;
		}
	}

	/** The active flag may always change; the other user values only on an editable item of an editable list. */
	@Override
	public boolean isCellEditable(int row, int column) {
		RecordRegistry col = RecordRegistry.values()[column];
		if (col == RecordRegistry.activeColumn) {
			return true;
		}
		// Id and edit-mode cells are never editable, even on an editable item of an editable list.
		return editable && rows.get(row).isEditable() && col != RecordRegistry.idColumn
				&& col != RecordRegistry.editModeColumn;
	}

	@Override
	public Object getValueAt(int row, int column) {
		ItemEntry item = rows.get(row);
		switch (RecordRegistry.values()[column]) {
		case idColumn:
			return item.getId();
		case nameColumn:
			return item.getName();
		case XColumn:
			return item.getX();
		case YColumn:
			return item.getY();
		case ZColumn:
			return item.getZ();
		case activeColumn:
			return item.getValue();
		case publicColumn:
			return item.isPublic();
		case inDataSysColumn:
			return item.isInDataSystem();
		case commentColumn:
			return item.getComment();
		default:
			// Reached by the constants not listed above, such as editModeColumn, which shows the
			// item's editable flag.
			return item.isEditable();
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		ItemEntry item = rows.get(row);
		switch (RecordRegistry.values()[column]) {
		case nameColumn:
			item.setName((String) value);
			break;
		case XColumn:
			// The cast relies on getColumnClass giving Double for this column, so the editor hands
			// in a Double.
			item.setX((Double) value);
			break;
		case YColumn:
			item.setY((Double) value);
			break;
		case ZColumn:
			item.setZ((Double) value);
			break;
		case activeColumn:
			item.setValue((Boolean) value);
			break;
		case publicColumn:
			item.setPublic((Boolean) value);
			break;
		case inDataSysColumn:
			item.setInDataSystem((Boolean) value);
			break;
		case commentColumn:
			item.setComment((String) value);
			break;
		default:
			// Id and edit-mode values are not written back, so no update event is fired for them.
			return;
		}
		fireTableCellUpdated(row, column);
	}
}
