package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows a step editor's new value in its label as the value is typed. */
public class ChangeHandler2 implements ChangeListener {

    private final ShapeHandlePanel panel;

    public ChangeHandler2(ShapeHandlePanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.updateLabel();
    }
}
