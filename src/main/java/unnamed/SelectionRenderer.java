/*
 * One check box is reused for every cell. Each call sets its tick and background for that cell,
 * then returns the same box.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** Shows whether a file is checked for import as a check box. */
public class SelectionRenderer extends JCheckBox implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    public SelectionRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Only Boolean.TRUE ticks the box; null or any other value leaves it unticked.
        setSelected(Boolean.TRUE.equals(value));
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
