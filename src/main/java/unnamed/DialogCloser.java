package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/** Closes its dialog when the user closes the window. */
public class DialogCloser extends WindowAdapter {

    private final JDialog dialog;

    public DialogCloser(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
