/*
 * Builds an ActionsPanel from two menu items, only one of which has a Ctrl+O accelerator, and
 * reads its table model back. It expects the item text in column 0, the accelerator's KeyStroke
 * text in column 1, an empty string where there is no accelerator, and no editable cells.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ActionsPanelTest {

    @Test
    void listsEachCommandWithItsKeyReadOnly() {
        JMenuItem open = new JMenuItem("Open");
        open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
        ActionsPanel panel = new ActionsPanel(List.of(open, new JMenuItem("Close")));
        // The casts assume the panel's first child is a JScrollPane whose viewport view is the
        // table, so a change to the panel's layout fails here before any assertion runs.
        JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        StringColumnTableModel model = (StringColumnTableModel) table.getModel();

        assertSame(panel, model.owner);
        assertEquals("Key", model.getColumnName(1));
        assertEquals("Open", model.getValueAt(0, 0));
        assertEquals(open.getAccelerator().toString(), model.getValueAt(0, 1));
        assertEquals("", model.getValueAt(1, 1));
        assertFalse(model.isCellEditable(0, 0));
    }
}
