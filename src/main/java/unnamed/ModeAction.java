package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Lets a states window's action button run once a mode is picked. */
class ModeAction implements ActionListener {

    private final HolderStatesFrame frame;

    ModeAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.actionButton.setEnabled(frame.modeCombo.getSelectedItem() != null);
    }
}
