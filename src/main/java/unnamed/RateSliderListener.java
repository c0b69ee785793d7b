/*
 * Forwards each change of the settings dialog's rate slider to the profile's setMaxPixels, passing
 * the slider's current value and true.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the image size limit (megapixels) to the program. */
public class RateSliderListener implements ChangeListener {
    private final SettingsDialog dialog;

    public RateSliderListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.getProfile().setMaxPixels(dialog.rateSlider.getValue(), true);
    }
}
