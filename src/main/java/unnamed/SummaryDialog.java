/*
 * Builds a dialog with the summary as a label on top and the details in a read-only, scrolling
 * text area below.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows an import's summary above the messages it left. */
public class SummaryDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public SummaryDialog(Window owner, String title, String summary, String details) {
        // Being modeless, it leaves the owner window usable while open.
        super(owner, title, ModalityType.MODELESS);
        JTextArea text = new JTextArea(details, 15, 60);
        text.setEditable(false);
        add(new JLabel(summary), BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
        // The dialog takes its size from the 15-row, 60-column text area and the label.
        pack();
    }
}
