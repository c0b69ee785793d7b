package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes the state selected in a states window's table from its holder. */
class RemoveAction implements ActionListener {

    private final HolderStatesFrame frame;

    RemoveAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int row = frame.table.getSelectedRow();
        if (row >= 0) {
            frame.holder.getStates().remove(frame.table.convertRowIndexToModel(row));
            frame.tableModel.setRowCount(0);
            frame.loadRows();
        }
    }
}
