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

    /**
     * On the shared file table a double click on a row checks or unchecks the file for import; a right click offers
     * what may be done with the file (subscribe, update, ignore, delete).
     */
    public TableMouseListener(FileTablePanel panel) {
        this(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = panel.table.rowAtPoint(e.getPoint());
                if (row < 0) {
                    return;
                }
                SharedFileEntry entry = panel.getEntry(panel.table.convertRowIndexToModel(row));
                if (e.getClickCount() == 2) {
                    entry.setSelected(!entry.isSelected());
                    panel.resetModel();
                } else if (javax.swing.SwingUtilities.isRightMouseButton(e)) {
                    javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
                    for (UserAction action : UserAction.values()) {
                        if (FileTablePanel.canApply(entry, action)) {
                            menu.add(Messages.get(action.name())).addActionListener(a -> panel.applyAction(entry, action));
                        }
                    }
                    menu.add(Messages.get("DELETE")).addActionListener(a -> {
                        panel.deleteEntry(entry);
                        panel.loadEntry(entry.getPath(), null);
                        panel.resetModel();
                    });
                    menu.show(panel.table, e.getX(), e.getY());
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
