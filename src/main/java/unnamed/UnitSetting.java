package unnamed;

/** The unit a kind of quantity is shown and entered in. */
public class UnitSetting {

	/** Plain numbers, without a unit. */
	public static final UnitSetting SCALAR_GENERIC = new UnitSetting(null);

	/** Lengths, in metres. */
	public static final UnitSetting LENGTH = new UnitSetting(LengthUnit.METRE);

	private final Unit unit;

	public UnitSetting(Unit unit) {
		this.unit = unit;
	}

	public Unit getUnit() {
		return unit;
	}
}
