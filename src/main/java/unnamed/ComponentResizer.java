package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a window out anew when it is resized. */
public class ComponentResizer extends ComponentAdapter {

    private final Component component;

    public ComponentResizer(Component component) {
        this.component = component;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        component.revalidate();
    }
}
