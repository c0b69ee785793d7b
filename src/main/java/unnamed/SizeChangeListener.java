package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows, as the size slider of a mode dialog moves, how many matches the size gives. */
public class SizeChangeListener implements ChangeListener {

    private final ModeDialog dialog;

    public SizeChangeListener(ModeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.updateSizeInfo();
    }
}
