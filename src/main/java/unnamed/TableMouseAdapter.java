package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Takes the rows selected in a camera sequence editor's point table as its selection, puts the point panel on the
 * selected point, and tells its listeners.
 */
class TableMouseAdapter extends MouseAdapter {

    private final CameraSequenceEditor editor;

    TableMouseAdapter(CameraSequenceEditor editor) {
        this.editor = editor;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        int[] rows = editor.table.getSelectedRows();
        Object[] selection = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            selection[i] = editor.table.convertRowIndexToModel(rows[i]);
        }
        editor.setSelection(selection);
        editor.showSelectedPoint();
        editor.notifySelectionChanged();
    }
}
