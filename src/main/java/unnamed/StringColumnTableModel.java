/*
 * Read-only table model whose column classes come from a per-instance two-entry array.
 * getColumnClass indexes that array directly, so it expects column 0 or 1.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class StringColumnTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	
	final ModelOwner owner;
	Class<?>[] columnClasses =
			new Class<?>[]{
					String.class,
					String.class
			};

	StringColumnTableModel(ModelOwner owner, Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		this.owner =
				owner;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
