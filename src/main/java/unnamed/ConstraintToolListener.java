package unnamed;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Drives a sphere's constraints while its tool is on: each pointer move takes the next step, Escape starts the
 * sizing over.
 */
public class ConstraintToolListener implements AWTEventListener {

    private final Sphere sphere;
    private final FormatDescriptor format;

    public ConstraintToolListener(Sphere sphere, FormatDescriptor format) {
        this.sphere = sphere;
        this.format = format;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (event.getID() == MouseEvent.MOUSE_MOVED || event.getID() == MouseEvent.MOUSE_DRAGGED) {
            sphere.updateConstraints(false);
        } else if (event.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) event).getKeyCode() == KeyEvent.VK_ESCAPE) {
            sphere.updateConstraints(true);
        }
    }

    public FormatDescriptor getFormat() {
        return format;
    }
}
