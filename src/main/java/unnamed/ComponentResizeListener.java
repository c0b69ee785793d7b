package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a window's content out anew when the window is resized. */
class ComponentResizeListener extends ComponentAdapter {

    private final Window owner;

    ComponentResizeListener(Window owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        owner.validate();
    }
}
