package unnamed;

/** What the values of a key are: the unit setting of their quantity, null for values without one. */
public class KeyDescriptor {

	private final Setting unitType;

	public KeyDescriptor(Setting unitType) {
		this.unitType = unitType;
	}

	public Setting getUnitType() {
		return unitType;
	}
}
