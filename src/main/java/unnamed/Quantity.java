package unnamed;

/** A value in a unit; without a unit it is a plain number. */
public class Quantity<U extends Unit> {

	private final U unit;
	private final double value;

	public Quantity(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	/** The value in {@code target}, which must measure the same thing; the plain value where either has no unit. */
	public Number valueIn(Unit target) {
		if (unit == null || target == null) {
			return value;
		}
		if (unit.getMeasure() != target.getMeasure()) {
			throw new IllegalArgumentException(unit.getSymbol() + " is not convertible to " + target.getSymbol());
		}
		return value * unit.getFactor() / target.getFactor();
	}

	/** {@code model} (a quantity or a plain number) in {@code unit}. */
	public static Number valueIn(Object model, Unit unit) {
		return model instanceof Quantity<?> quantity ? quantity.valueIn(unit) : (Number) model;
	}

	@Override
	public String toString() {
		return unit == null ? String.valueOf(value) : value + " " + unit.getSymbol();
	}
}
