package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Gives a states window's holder back the states it had when the window was built, and closes the window. */
class RestoreStatesAction implements ActionListener {

    private final HolderStatesFrame frame;
    private final List<ObjectState> kept;

    RestoreStatesAction(HolderStatesFrame frame) {
        this.frame = frame;
        this.kept = new ArrayList<>(frame.holder.getStates());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.holder.getStates().clear();
        frame.holder.getStates().addAll(kept);
        frame.tableModel.setRowCount(0);
        frame.loadRows();
        frame.setVisible(false);
    }
}
