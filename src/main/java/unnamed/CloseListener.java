package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Closing the document dialog's window cancels it, asking first where there are changes; closing a text prompt's
 * window counts as the prompt's "closed" choice, not as a confirmation.
 */
public class CloseListener extends WindowAdapter {

    private final DocumentDialog dialog;
    private final TextInputDialog prompt;

    public CloseListener(DocumentDialog dialog) {
        this.dialog = dialog;
        this.prompt = null;
    }

    public CloseListener(TextInputDialog prompt) {
        this.dialog = null;
        this.prompt = prompt;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        if (prompt != null) {
            prompt.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
            return;
        }
        dialog.cancel();
    }
}
