package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/** Opens the context menu of a table's row on a popup click: the row under the mouse is selected first. */
public class TableMouseHandler extends MouseAdapter {

    private final Lists provider;
    private final JTable table;

    public TableMouseHandler(Lists provider, JTable table) {
        this.provider = provider;
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenu(e);
    }

    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        if (row >= 0) {
            table.setRowSelectionInterval(row, row);
        }
        new MenuRequest(provider, e).popUp();
    }
}
