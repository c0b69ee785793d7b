package unnamed;

/** The unit a kind of quantity is shown and entered in. */
public class Setting {

	/** Plain numbers, without a unit. */
	public static final Setting SCALAR_GENERIC = new Setting(null);

	/** Lengths, in metres. */
	public static final Setting LENGTH = new Setting(LengthUnit.METRE);

	private final Unit unit;

	public Setting(Unit unit) {
		this.unit = unit;
	}

	public Unit getUnit() {
		return unit;
	}
}
