package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the options window's chosen tab with its highlighted icon. */
public class TabChangeListener implements ChangeListener {

    private final OptionsDialog2 dialog;

    public TabChangeListener(OptionsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.refreshTabIcons();
    }
}
