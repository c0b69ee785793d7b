package unnamed;

/** The columns of the shared file table, in their order. */
public enum Column {
    selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn, caseColumn, idColumn,
    chargeColumn, projectNameColumn, projectIdColumn, originUserColumn, importedIdColumn, filteredColumn,
    ignoredColumn;

    public int getIndex() {
        return ordinal();
    }
}
