package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the location editor's result table under its column names. */
class ResultTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    final LocationPanel owner;

    ResultTableModel(LocationPanel owner, Object[][] rows, String[] columns) {
        super(rows, columns);
        this.owner = owner;
    }
}
