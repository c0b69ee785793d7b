package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Brings the colour page up to date when it takes the focus and puts its values in force when it loses it. */
public class ColorDialogFocusListener extends FocusAdapter {
    private final SettingsDialog dialog;
    private final Runnable apply;
    private final Runnable update;

    public ColorDialogFocusListener(SettingsDialog dialog, Runnable apply, Runnable update) {
        this.dialog = dialog;
        this.apply = apply;
        this.update = update;
    }

    @Override
    public void focusGained(FocusEvent event) {
        update.run();
    }

    @Override
    public void focusLost(FocusEvent event) {
        if (dialog.isDisplayable()) {
            apply.run();
        }
    }
}
