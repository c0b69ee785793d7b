package unnamed;

/** What the values of a key are: the unit setting of their quantity, null for values without one. */
public class KeyDescriptor {

	private final UnitSetting unitType;

	public KeyDescriptor(UnitSetting unitType) {
		this.unitType = unitType;
	}

	public UnitSetting getUnitType() {
		return unitType;
	}
}
