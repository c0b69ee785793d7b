package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens a states window's item window, where items are handed to the project's summary. */
class ActionButtonAction implements ActionListener {

    private final HolderStatesFrame frame;

    ActionButtonAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.hiddenPanel.setVisible(true);
    }
}
