package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/** A titled slider that tells its listeners of each value the user settles on. */
public class ValueSlider extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JSlider slider;
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    public ValueSlider(String title, int min, int max, int value) {
        super(new BorderLayout());
        slider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
        FormRows.installSliderUI(slider);
        add(new JLabel(title), BorderLayout.NORTH);
        add(slider, BorderLayout.CENTER);
        slider.addChangeListener(event -> {
            if (!slider.getValueIsAdjusting()) {
                ActionEvent action = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, title);
                listeners.forEach(listener -> listener.actionPerformed(action));
            }
        });
    }

    public int getValue() {
        return slider.getValue();
    }

    public void setValue(int value) {
        slider.setValue(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        slider.setEnabled(enabled);
    }

    public void addListener(ActionListener listener) {
        listeners.add(listener);
    }
}
