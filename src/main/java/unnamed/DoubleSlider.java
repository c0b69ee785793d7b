package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over decimal values from a minimum to a maximum in fixed steps; each step is one tick of the slider. */
public class DoubleSlider extends JSlider {
    private static final long serialVersionUID = 1L;

    private final double min;
    private final double step;

    public DoubleSlider(double min, double max, double step) {
        super(0, (int) Math.round((max - min) / step));
        this.min = min;
        this.step = step;
    }

    /** The decimal value of a tick. */
    public Function<Integer, Double> getValueMapper() {
        return tick -> min + tick * step;
    }

    public double getDoubleValue() {
        return getValueMapper().apply(getValue());
    }

    public void setDoubleValue(double value) {
        setValue((int) Math.round((value - min) / step));
    }
}
