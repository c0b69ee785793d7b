package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the project dialog's name and folder again after each key typed in its name field. */
class NameKeyListener extends KeyAdapter {
    private final ProjectDialog owner;

    NameKeyListener(ProjectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.revalidateState();
    }
}
