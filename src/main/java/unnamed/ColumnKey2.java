package unnamed;

/** The keys every property node shows: its name. */
public enum ColumnKey2 implements Key {
	NAME
}
