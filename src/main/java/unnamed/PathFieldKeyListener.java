package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks a path chooser's path anew as a key is typed in its field. */
public class PathFieldKeyListener extends KeyAdapter {

    private final PathChooser chooser;

    public PathFieldKeyListener(PathChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        chooser.updatePath();
    }
}
