package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The colour levels and sensitivities page of the settings: its rows laid along {@code axis}, brought up to date when shown. */
public class ColorDialog extends JPanel {
    private static final long serialVersionUID = 1L;

    private final SettingsDialog owner;
    private final Runnable updater;

    public ColorDialog(SettingsDialog owner, int axis, Runnable updater) {
        this.owner = owner;
        this.updater = updater;
        setLayout(new BoxLayout(this, axis));
    }

    public SettingsDialog getOwnerDialog() {
        return owner;
    }

    /** Shows the values in force again. */
    public void update() {
        updater.run();
    }

    /** Hides the page. */
    public void dismiss() {
        setVisible(false);
    }
}
