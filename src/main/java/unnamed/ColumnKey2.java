package unnamed;

/** The keys every property node shows: its name. */
public enum ColumnKey2 implements Key {
	NAME;

	@Override
	public KeyDescriptor getDescriptor() {
		return new KeyDescriptor(null);
	}
}
