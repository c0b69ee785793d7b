package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdesktop.swingx.JXTable;

/**
 * The table of an item list. The id and edit-mode columns start hidden; {@link #addColumn(int)} shows them.
 */
public class ItemTable {
	/** Removes a row given by its model index. */
	public interface Remover {
		void remove(int row);
	}

	private final ItemTableModel model;
	private final JXTable table;

	public ItemTable(ItemCollection collection) {
		model = new ItemTableModel(collection.isEditable());
		table = new JXTable(model);
		table.getColumnExt(model.getColumnName(RecordRegistry.idColumn.index())).setVisible(false);
		table.getColumnExt(model.getColumnName(RecordRegistry.editModeColumn.index())).setVisible(false);
	}

	public JXTable getTable() {
		return table;
	}

	public ItemTableModel getModel() {
		return model;
	}

	/** Shows the hidden column of model index {@code column}. */
	public void addColumn(int column) {
		table.getColumnExt(model.getColumnName(column)).setVisible(true);
	}

	public void addItem(ItemEntry item) {
		model.getRows().add(item);
		int row = model.getRowCount() - 1;
		model.fireTableRowsInserted(row, row);
	}

	public Remover getRemover() {
		return row -> {
			model.getRows().remove(row);
			model.fireTableRowsDeleted(row, row);
		};
	}

	/** Puts {@code items} in place of the rows. */
	public void setItems(List<ItemEntry> items) {
		model.getRows().clear();
		model.getRows().addAll(items);
		refresh();
	}

	/** The rows, in model order. */
	public List<ItemEntry> getItems() {
		return Collections.unmodifiableList(model.getRows());
	}

	/** A list of the rows the caller may keep. */
	public List<ItemEntry> getData() {
		return new ArrayList<>(model.getRows());
	}

	public void refresh() {
		model.fireTableDataChanged();
	}
}
