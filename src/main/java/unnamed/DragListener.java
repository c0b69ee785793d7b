package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Starts and ends a drag of the undecorated splash window. */
public class DragListener extends MouseAdapter {

    private final AboutDialog frame;

    public DragListener(AboutDialog frame) {
        this.frame = frame;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        AboutDialog.dragStart = e.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        AboutDialog.dragStart = null;
    }
}
