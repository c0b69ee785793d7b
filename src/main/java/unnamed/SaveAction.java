package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Keeps a states window's edits (they are made on its holder) and closes it. */
class SaveAction implements ActionListener {

    private final HolderStatesFrame frame;

    SaveAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.setVisible(false);
    }
}
