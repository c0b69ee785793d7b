/*
 * Shows an entry state in a table cell as the text Messages gives for its name; unless the row is
 * selected, NEW turns green, OUTDATED orange, ERROR and DELETED red.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a file's state by its text, new and outdated files in colour, failed ones in red. */
public class StateRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // A null value shows as empty text and is not looked up.
        super.getTableCellRendererComponent(table, value == null ? "" : Messages.get(value.toString()), isSelected,
                hasFocus, row, column);
        if (!isSelected) {
            // Any other state gets the table's own foreground, so this reused renderer drops the
            // colour a previous cell set.
            setForeground(value == EntryState.NEW ? new Color(0, 128, 0)
                    : value == EntryState.OUTDATED ? new Color(200, 120, 0)
                    : value == EntryState.ERROR || value == EntryState.DELETED ? Color.RED : table.getForeground());
        }
        return this;
    }
}
