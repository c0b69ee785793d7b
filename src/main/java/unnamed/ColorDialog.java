package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The colour levels and sensitivities page of the settings, its rows laid along {@code axis}; its listeners bring it
 * up to date with {@code updater} when it is shown.
 */
public class ColorDialog extends JPanel {
    private static final long serialVersionUID = 1L;

    public ColorDialog(SettingsDialog owner, int axis, Runnable updater) {
        setLayout(new BoxLayout(this, axis));
    }

    /** Hides the page. */
    public void dismiss() {
        setVisible(false);
    }
}
