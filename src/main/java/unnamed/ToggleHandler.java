package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Pins a window on top of the others while its toggle button is selected. */
public class ToggleHandler extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final Window window;

    public ToggleHandler(Window window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.setAlwaysOnTop(((AbstractButton) e.getSource()).isSelected());
    }
}
