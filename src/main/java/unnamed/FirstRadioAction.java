package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first mode of a states window: no mode to pick, nothing to run. */
class FirstRadioAction implements ActionListener {

    private final HolderStatesFrame frame;

    FirstRadioAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.modeCombo.setEnabled(false);
        frame.actionButton.setEnabled(false);
    }
}
