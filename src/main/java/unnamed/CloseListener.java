package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the document dialog's window cancels it, asking first where there are changes. */
public class CloseListener extends WindowAdapter {

    private final DocumentDialog dialog;

    public CloseListener(DocumentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
