package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the import or project dialog's paths again after each key typed in its path field. */
class PathKeyListener extends KeyAdapter {
    private final Runnable owner;

    PathKeyListener(ImportDialog2 owner) {
        this.owner = owner::updateOkState;
    }

    PathKeyListener(ProjectDialog owner) {
        this.owner = owner::revalidateState;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.run();
    }
}
