package unnamed;

import javax.swing.JComponent;

/** An editor of a quantity in a unit: the value typed in its field, with the unit. */
public class UnitHandle {

    private final Unit unit;
    private final SliderComponent slider;

    public UnitHandle(Unit unit, double value, String label) {
        this.unit = unit;
        slider = new SliderComponent(label, unit);
        slider.setValue(value);
    }

    /** The quantity entered. */
    public UnitConverter<Unit> getMeasure() {
        return new UnitConverter<>(unit, slider.getValue());
    }

    public JComponent getSlider() {
        return slider;
    }

    public JComponent getView() {
        return slider;
    }
}
