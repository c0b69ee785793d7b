package unnamed;

/** A window whose list table a {@link ColumnNamedTableModel} holds. */
interface TableOwner {
}
