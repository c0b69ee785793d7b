/*
 * Turns each move of the settings dialog's slider into a scale change.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the scale slider's value (percent) to the program. */
public class PoolStatusSliderListener implements ChangeListener {
    private final SettingsDialog dialog;

    public PoolStatusSliderListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // A slider value of 150 gives a factor of 1.5.
        dialog.applyScaleChange(dialog.poolStatusSlider.getValue() / 100.0, true);
    }
}
