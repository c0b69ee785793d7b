/*
 * Table model for read-only string tables. Every column reports String as its class, no cell can
 * be edited, and every header shows one shared name, built once by the static initializer when the
 * class loads.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class ColumnNamedTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	
	final TableOwner owner;

	private static final String columnName;

	// Decodes the encoded column name
	static {
		final char[] chars =
				"".toCharArray();
		int index =
				0;
		boolean checkBounds =
				chars.length > 1;
		while (!checkBounds || index < chars.length) {
			final int mask;
			// The mask cycles with the position modulo 7, so position 9 takes case 2 and its char
			// is XORed with 8 ^ 88 = 80.
			switch (index % 7) {
			case 0:
				mask = 55;
				break;
			case 1:
				mask = 96;
				break;
			case 2:
				mask = 88;
				break;
			case 3:
				mask = 35;
				break;
			case 4:
				mask = 10;
				break;
			case 5:
				mask = 67;
				break;
			default:
				mask = 67;
				break;
			}
			chars[index] =
					(char) (chars[index] ^ (8 ^ mask));
			index++;
			checkBounds =
					true;
		}
		columnName =
				new String(chars).intern();
	}

	ColumnNamedTableModel(TableOwner owner, Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		this.owner =
				owner;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * The column index is ignored, so all headers read the same text whatever column names reach
	 * the constructor.
	 */
	@Override
	public String getColumnName(int column) {
		return columnName;
	}
}
