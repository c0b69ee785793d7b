package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A 3D viewer of the main window, docked in its place there or shown in a window of its own; the 3D view itself is
 * laid into {@link #getView()}.
 */
public class Viewer3DPanel {

    private final JPanel view = new JPanel(new BorderLayout());
    private final Container dock;
    private JFrame window;

    /** A viewer docked in {@code dock}. */
    public Viewer3DPanel(Container dock) {
        this.dock = dock;
        dock.add(view);
    }

    public JPanel getView() {
        return view;
    }

    /** The container the viewer is docked in, or null while it shows in its own window. */
    public Container getDockParent() {
        return view.getParent() == dock ? dock : null;
    }

    /** Docks the viewer back in the main window, closing its own window. */
    public void show() {
        if (window != null) {
            window.dispose();
            window = null;
        }
        dock.add(view);
        dock.revalidate();
        dock.repaint();
    }

    /** Shows the viewer in a window of its own; closing that window docks it back. */
    public void load() {
        if (window != null) {
            return;
        }
        dock.remove(view);
        dock.revalidate();
        dock.repaint();
        window = new JFrame();
        window.add(view);
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                show();
            }
        });
        window.setSize(640, 480);
        window.setVisible(true);
    }
}
