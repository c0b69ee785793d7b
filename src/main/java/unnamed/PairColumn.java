package unnamed;

/** The columns of the pair table, in model order. */
public enum PairColumn {
	activeColumn, inDataSysColumn, itemNameColumn, nameColumn, commentColumn;

	public int getIndex() {
		return ordinal();
	}
}
