package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the undecorated splash window with the mouse while it is dragged. */
public class DragMotionListener extends MouseMotionAdapter {

    private final AboutDialog frame;

    public DragMotionListener(AboutDialog frame) {
        this.frame = frame;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point start = AboutDialog.dragStart;
        if (start != null) {
            Point screen = e.getLocationOnScreen();
            frame.setLocation(screen.x - start.x, screen.y - start.y);
        }
    }
}
