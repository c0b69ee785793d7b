package unnamed;

/** The variant of a view: the original one, or zoomed. */
public enum Variant {
	ORIG, Z;

	/** The variant an image of {@code height} pixels is shown in: zoomed from 2048 pixels up. */
	public static Variant forHeight(int height) {
		return height >= 2048 ? Z : ORIG;
	}
}
