package unnamed;

import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/** The field a step value is typed in, its unit beside it. */
public class SliderComponent extends JPanel {

    private final JTextField field = new JTextField(5);

    public SliderComponent(String label, Unit unit) {
        setToolTipText(label);
        add(field);
        add(new JLabel(unit.getSymbol()));
        ChangeBinder.bind(field, e -> readValue());
    }

    private void readValue() {
        try {
            value = Magnitude.parse(field.getText()).doubleValue();
        } catch (ParseException e) {
            // keep the last readable value
        }
    }

    /** The value typed; the last readable one where the text can't be read. */
    public double getValue() {
        try {
            return Magnitude.parse(field.getText()).doubleValue();
        } catch (ParseException e) {
            return value;
        }
    }

    private double value;

    public void setValue(double value) {
        this.value = value;
        field.setText(new Magnitude(value).toText());
    }

    /** Tells {@code listener} of every edit of the value. */
    public void addChangeListener(ChangeListener listener) {
        ChangeBinder.bind(field, listener);
    }
}
