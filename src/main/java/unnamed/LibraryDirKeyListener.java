package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the options window's library folder field marks the options changed and checks them again. */
public class LibraryDirKeyListener extends KeyAdapter {

    private final OptionsDialog2 dialog;

    public LibraryDirKeyListener(OptionsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        dialog.dirty = true;
        dialog.pathChanged = true;
        dialog.applyChanges();
    }
}
