package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the bookings window of a states window's holder: its entry panel and buttons, on top. */
class ShowButtonAction implements ActionListener {

    private final HolderStatesFrame frame;

    ShowButtonAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.openDialog(false, true, true, true, false, true);
    }
}
