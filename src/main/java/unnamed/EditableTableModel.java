package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a window's table under the given headers; its cells can be edited. */
public class EditableTableModel extends DefaultTableModel {

    public EditableTableModel(Object owner, Object[][] rows, Object[] headers) {
        super(rows, headers);
    }
}
