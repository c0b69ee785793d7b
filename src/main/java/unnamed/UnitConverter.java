package unnamed;

import java.util.Locale;

/** A quantity: a value in a unit. */
public class UnitConverter<U extends Unit> {

    /** The unit flags the panels of units check; set from the start. */
    private static String[] units = new String[0];

    public static String[] getUnits() {
        return units;
    }

    public static void setUnits(String[] flags) {
        units = flags;
    }


    private final U unit;

    private final double value;

    public UnitConverter(U unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    /** What the quantity measures. */
    public Measure getType() {
        return unit.getMeasure();
    }

    /** The same quantity in {@code target}, a unit of the same measure. */
    public <V extends Unit> UnitConverter<V> to(V target) {
        return new UnitConverter<>(target, value * unit.getFactor() / target.getFactor());
    }

    public UnitConverter<LengthUnit> convertToLength(LengthUnit target) {
        return to(target);
    }

    public UnitConverter<AngleUnit> convertToAngle(AngleUnit target) {
        return to(target);
    }

    public Magnitude getMagnitude() {
        return new Magnitude(value);
    }

    public U getUnit() {
        return unit;
    }

    public double doubleValue() {
        return value;
    }

    public float floatValue() {
        return (float) value;
    }

    /** The value with at most {@code precision} decimals in the machine's language, then the unit's symbol. */
    public String format(int precision) {
        return format(precision, Locale.getDefault());
    }

    /** The value with at most {@code precision} decimals, then the unit's symbol. */
    public String format(int precision, Locale locale) {
        return EnumValue.format(value, precision, 1, locale) + " " + unit.getSymbol();
    }

    /** The value in {@code target}, a unit of the same measure; the plain value where either has no unit. */
    public Number valueIn(Unit target) {
        return unit == null || target == null ? value : to(target).value;
    }

    /** {@code model} (a quantity or a plain number) in {@code unit}. */
    public static Number valueIn(Object model, Unit unit) {
        return model instanceof UnitConverter<?> quantity ? quantity.valueIn(unit) : (Number) model;
    }
}
