package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the depth slider's value (cm) to the program and the shown image's profile. */
public class DepthListener implements ChangeListener {
    private final SettingsDialog dialog;

    public DepthListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.applyDepthChange(((javax.swing.JSlider) event.getSource()).getValue() / 100.0, true);
        dialog.pushToDocument();
    }
}
