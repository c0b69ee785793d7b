package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the options window asks, as Cancel does, whether the changes are to be saved. */
public class OptionsCloseListener extends WindowAdapter {

    private final OptionsDialog2 dialog;

    public OptionsCloseListener(OptionsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.confirmClose();
    }
}
