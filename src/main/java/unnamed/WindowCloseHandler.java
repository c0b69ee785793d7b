package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the position dialog's window reverts its changes, as Escape does. */
class WindowCloseHandler extends WindowAdapter {
    private final PositionDialog dialog;

    WindowCloseHandler(PositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.applyAndClose();
    }
}
