package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the import dialog's window cancels the import; opening it starts a new one. */
public class WindowListener extends WindowAdapter {

    private final ImportDialog dialog;

    public WindowListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        ImportHelper.startImport();
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
