/*
 * Shows a shape's config entries as rows of a two-column table, key then value, in a non-modal
 * window owned by the main frame, in the map's iteration order.
 */
package unnamed;

import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A window listing a shape's properties, its name in the title. */
public class ShapeDialog extends JDialog {

    public ShapeDialog(Shape shape) {
        super(MainFrame2.getInstance(), shape.getName(), false);
        DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0);
        for (Map.Entry<Object, Object> entry : shape.getConfig().entrySet()) {
            model.addRow(new Object[] { entry.getKey(), entry.getValue() });
        }
        add(new JScrollPane(new JTable(model)));
        pack();
    }
}
