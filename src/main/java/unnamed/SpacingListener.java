package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Writes the settings, changed through this control, to the shown image's profile. */
public class SpacingListener implements ChangeListener {
    private final SettingsDialog dialog;

    public SpacingListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.pushToDocument();
    }
}
