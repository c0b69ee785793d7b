package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the matrix list: number, name, and the shown check box (the only column edited). */
class MatrixTableModel extends DefaultTableModel {

    private final MatrixListDialog dialog;

    MatrixTableModel(MatrixListDialog dialog, Object[][] rows, Object[] columns) {
        super(rows, columns);
        this.dialog = dialog;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == dialog.selectColumn ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == dialog.selectColumn;
    }
}
