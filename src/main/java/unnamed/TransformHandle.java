package unnamed;

import javax.swing.JComponent;

/** The handle of the view that moves the selected element in one way; it shows beside the tool that chose it. */
public class TransformHandle {

    private final AppHost host;
    private final TransformMode mode;
    private JComponent anchor;
    private boolean visible;

    public TransformHandle(AppHost host, TransformMode mode) {
        this.host = host;
        this.mode = mode;
    }

    /** Places the handle beside {@code component}. */
    public void attachTo(JComponent component) {
        anchor = component;
    }

    /** Shows or hides the handle; it shows only where the view is not locked. */
    public void setVisible(boolean visible) {
        this.visible = visible && !host.isLocked();
    }

    public boolean isVisible() {
        return visible;
    }

    public TransformMode getMode() {
        return mode;
    }

    public JComponent getAnchor() {
        return anchor;
    }
}
