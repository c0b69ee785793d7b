package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Hands the mouse events of a window's table on to the window. */
public class TableMouseListener extends MouseAdapter {

    private final MouseListener window;

    public TableMouseListener(MouseListener window) {
        this.window = window;
    }

    /** On the shared file table a double click on a row checks or unchecks the file for import. */
    public TableMouseListener(FileTablePanel panel) {
        this(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = panel.table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    SharedFileEntry entry = panel.getEntry(panel.table.convertRowIndexToModel(row));
                    entry.setSelected(!entry.isSelected());
                    panel.resetModel();
                }
            }
        });
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        window.mouseClicked(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        window.mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        window.mouseReleased(e);
    }
}
