package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;

/**
 * Brings the colour page up to date when it is shown; when it is hidden, remembers the colour mode chosen in it and
 * puts its values in force.
 */
public class ColorDialogComponentListener extends ComponentAdapter {
    private final SettingsDialog dialog;
    private final Runnable apply;
    private final Runnable update;
    private final AbstractButton colorButton;
    private final AbstractButton grayButton;
    private final DialogState state;

    public ColorDialogComponentListener(SettingsDialog dialog, Runnable apply, Runnable update,
            AbstractButton colorButton, AbstractButton grayButton, DialogState state) {
        this.dialog = dialog;
        this.apply = apply;
        this.update = update;
        this.colorButton = colorButton;
        this.grayButton = grayButton;
        this.state = state;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        update.run();
    }

    @Override
    public void componentHidden(ComponentEvent event) {
        if (colorButton.isSelected() || grayButton.isSelected()) {
            state.value = colorButton.isSelected();
        }
        if (dialog.isDisplayable()) {
            apply.run();
        }
    }
}
