/*
 * Passes each change of the settings dialog's limit slider to the dialog's profile as its memory
 * limit in MB, reading the slider's value at each event.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the memory limit (MB) to the program. */
public class LimitSliderListener implements ChangeListener {
    private final SettingsDialog dialog;

    public LimitSliderListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.getProfile().setMemoryLimit(dialog.limitSlider.getValue(), true);
    }
}
