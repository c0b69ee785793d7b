package unnamed;

/** The statement kinds of the project database: plain statements, and the prepared update of a record row. */
public enum ExecMode implements StatementKind {
    SIMPLE,
    UPDATE_DE
}
