package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The pairs of a data set, one a row: the matched item's active and in-data-system flags, the set's item name,
 * the matched item's name and comment.
 */
public class PairTable {
	private final List<Pair<ItemEntry, ItemEntry>> pairs = new ArrayList<>();
	private final PairModel model = new PairModel();
	private final JXTable table = new JXTable(model);

	public JXTable getTable() {
		return table;
	}

	public void addPair(Pair<ItemEntry, ItemEntry> pair) {
		pairs.add(pair);
		model.fireTableRowsInserted(pairs.size() - 1, pairs.size() - 1);
	}

	/** Selects model row {@code row}; a negative row clears the selection. */
	public void selectRow(int row) {
		if (row < 0) {
			table.clearSelection();
			return;
		}
		int viewRow = table.convertRowIndexToView(row);
		table.setRowSelectionInterval(viewRow, viewRow);
	}

	/** The pair of the selected row, or null. */
	public Pair<ItemEntry, ItemEntry> getSelectedPair() {
		int row = table.getSelectedRow();
		return row < 0 ? null : pairs.get(table.convertRowIndexToModel(row));
	}

	public void refresh() {
		model.fireTableDataChanged();
	}

	private class PairModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return pairs.size();
		}

		@Override
		public int getColumnCount() {
			return PairColumn.values().length;
		}

		@Override
		public String getColumnName(int column) {
			return PairColumn.values()[column].name().replace("Column", "");
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column <= PairColumn.inDataSysColumn.getIndex() ? Boolean.class : String.class;
		}

		@Override
		public Object getValueAt(int row, int column) {
			Pair<ItemEntry, ItemEntry> pair = pairs.get(row);
			switch (PairColumn.values()[column]) {
			case activeColumn:
				return pair.getValue().getValue();
			case inDataSysColumn:
				return pair.getValue().isInDataSystem();
			case itemNameColumn:
				return pair.getKey().getName();
			case nameColumn:
				return pair.getValue().getName();
			default:
				return pair.getValue().getComment();
			}
		}
	}
}
