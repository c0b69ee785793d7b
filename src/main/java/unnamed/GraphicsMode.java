package unnamed;

/** How much the 3D view draws: nothing, the medium set of effects or all of them; each with its view variants. */
public enum GraphicsMode {
	NONE(Variant.ORIG, Variant.ORIG),
	MEDIUM(Variant.ORIG, Variant.Z),
	HIGH(Variant.Z, Variant.Z);

	private final Variant primaryVariant;
	private final Variant secondaryVariant;

	GraphicsMode(Variant primaryVariant, Variant secondaryVariant) {
		this.primaryVariant = primaryVariant;
		this.secondaryVariant = secondaryVariant;
	}

	/** Whether this is {@code mode}. */
	public boolean matches(GraphicsMode mode) {
		return this == mode;
	}

	public Variant getPrimaryVariant() {
		return primaryVariant;
	}

	public Variant getSecondaryVariant() {
		return secondaryVariant;
	}
}
