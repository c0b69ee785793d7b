package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks a path chooser's path anew as a key is typed in its field. */
public class PathKeyListener extends KeyAdapter {

    private final PathChooser chooser;

    public PathKeyListener(PathChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        chooser.updatePath();
    }
}
