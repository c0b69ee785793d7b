package unnamed;

/** The kind under which a connector keeps a pool of statements for a database key. */
public interface StatementKind {
}
