package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the import dialog's paths again after each key typed in its path field. */
class PathKeyListener extends KeyAdapter {
    private final ImportDialog2 owner;

    PathKeyListener(ImportDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.updateOkState();
    }
}
