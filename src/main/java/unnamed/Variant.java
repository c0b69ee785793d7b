package unnamed;

/** The variant of a view: the original one, or zoomed. */
public enum Variant {
	ORIG, Z
}
