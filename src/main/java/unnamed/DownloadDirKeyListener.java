package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the options window's download folder field marks the options changed and checks them again. */
public class DownloadDirKeyListener extends KeyAdapter {

    private final OptionsDialog2 dialog;

    public DownloadDirKeyListener(OptionsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        dialog.dirty = true;
        dialog.applyChanges();
    }
}
