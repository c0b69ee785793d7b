package unnamed;

/** The columns of an item list's table, in model order. */
public enum RecordRegistry {
	idColumn, nameColumn, XColumn, YColumn, ZColumn, activeColumn, publicColumn, inDataSysColumn, commentColumn,
	editModeColumn;

	private static AppState[] states;

	/** The column's index in the table model. */
	public int index() {
		return ordinal();
	}

	/** Obfuscator residue: null on the normal path. */
	static AppState[] all() {
		return states;
	}
}
