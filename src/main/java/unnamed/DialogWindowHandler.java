package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Asks before the matrix list dialog closes with unsaved changes. */
class DialogWindowHandler extends WindowAdapter {

    private final MatrixListDialog dialog;

    DialogWindowHandler(MatrixListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.confirmAndClose();
    }
}
