/*
 * Renders cells like the default renderer, adding a tooltip from the row's model entry.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a file's name, with its whole path as tooltip. */
public class FileNameRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Sorting or filtering can reorder view rows, so the row is mapped to its model index
        // first.
        int index = table.convertRowIndexToModel(row);
        // With any other table model, the tooltip is cleared to null.
        setToolTipText(table.getModel() instanceof EntryTableModel
                ? ((EntryTableModel) table.getModel()).getEntry(index).getPathString() : null);
        return this;
    }
}
