/*
 * Opens a non-modal "Import" dialog that lists the controller's options as one "key: value" line
 * each, in a read-only, scrollable text area of 8 rows and 40 columns.
 */
package unnamed;

import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Tells what the last import of the import window did. */
public class InfoDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public InfoDialog(JFrame owner, ImportController controller) {
        // Passing false keeps the owner window usable while the dialog is open.
        super(owner, "Import", false);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Object, Object> entry : controller.getOptions().entrySet()) {
            text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        JTextArea area = new JTextArea(text.toString(), 8, 40);
        area.setEditable(false);
        add(new JScrollPane(area));
        // Sizing comes before placing, so the dialog is centred at its final size.
        pack();
        setLocationRelativeTo(owner);
    }
}
