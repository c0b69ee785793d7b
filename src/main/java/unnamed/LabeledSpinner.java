package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

/**
 * A label and a spinner. The spinner holds a number between a minimum and a maximum, or one of a list of texts;
 * {@link #getValue()} gives the number, or the index of the text shown. Listeners hear every change.
 */
public class LabeledSpinner extends JPanel {

    private final JSpinner spinner;
    private final SpinnerNumberModel numbers;
    private final String[] items;

    public LabeledSpinner(String label, int minimum, int maximum, int value) {
        this(label, new SpinnerNumberModel(value, minimum, maximum, 1), null);
    }

    public LabeledSpinner(String label, String[] items, int selected) {
        this(label, null, items);
        spinner.setValue(items[selected]);
    }

    private LabeledSpinner(String label, SpinnerNumberModel numbers, String[] items) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.numbers = numbers;
        this.items = items;
        spinner = new JSpinner(numbers != null ? numbers : new SpinnerListModel(items));
        add(new JLabel(label));
        add(spinner);
    }

    public Integer getValue() {
        if (numbers != null) {
            return numbers.getNumber().intValue();
        }
        return Arrays.asList(items).indexOf(spinner.getValue());
    }

    public void setValue(int value) {
        spinner.setValue(numbers != null ? (Object) value : items[value]);
    }

    /** Sets the largest number, bringing the value down to it where it is larger. */
    public void setMaximum(int maximum) {
        numbers.setMaximum(maximum);
        if (getValue() > maximum) {
            setValue(maximum);
        }
    }

    public void addActionListener(ActionListener listener) {
        spinner.addChangeListener(e -> listener.actionPerformed(
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(getValue()))));
    }
}
