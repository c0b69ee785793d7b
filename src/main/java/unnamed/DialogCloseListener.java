package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the scan browser through its own close, which asks about unsaved changes first. */
final class DialogCloseListener extends WindowAdapter {

    final ScanSettingsDialog owner;

    DialogCloseListener(ScanSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.close();
    }
}
