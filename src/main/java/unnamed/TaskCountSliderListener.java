/*
 * Turns the time-out slider's position into the profile's time-out.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the time-out slider's value (hundredths) to the program. */
public class TaskCountSliderListener implements ChangeListener {
    private final SettingsDialog dialog;

    public TaskCountSliderListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Divides by 100.0 to avoid integer division: 250 becomes 2.5.
        dialog.getProfile().setTimeout(dialog.taskCountSlider.getValue() / 100.0, true);
    }
}
