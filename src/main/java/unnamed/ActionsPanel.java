/*
 * Shows the given menu commands in a scrolling table, one row per command with its text and the
 * key that runs it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/** The program's commands with the keys that run them. */
public class ActionsPanel extends JPanel implements ModelOwner {
    private static final long serialVersionUID = 1L;

    public ActionsPanel(List<JMenuItem> actions) {
        super(new BorderLayout());
        // The model starts with no rows and two column headers; rows are added in the list's
        // order, so the table follows it.
        StringColumnTableModel model = new StringColumnTableModel(this, new Object[0][],
                new Object[] { "Command", "Key" });
        for (JMenuItem action : actions) {
            KeyStroke key = action.getAccelerator();
            // A command without an accelerator gets an empty key cell rather than null.
            model.addRow(new Object[] { action.getText(), key == null ? "" : key.toString() });
        }
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }
}
