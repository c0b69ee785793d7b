package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The second mode of a states window: a mode to pick, and run with the action button. */
class SecondRadioAction implements ActionListener {

    private final HolderStatesFrame frame;

    SecondRadioAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.modeCombo.setEnabled(true);
        frame.actionButton.setEnabled(frame.modeCombo.getSelectedItem() != null);
    }
}
