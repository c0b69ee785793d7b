package unnamed;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * The handle of the view that moves the selected element in one way; it shows beside the tool that chose it, as the
 * step editor of its mode (ShapeHandlePanel).
 */
public class TransformHandle {

    private final AppHost host;
    private final TransformMode mode;
    private JComponent anchor;
    private boolean visible;
    private ShapeHandlePanel panel;
    private Popup popup;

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
        if (popup != null) {
            popup.hide();
            popup = null;
        }
        if (this.visible && anchor != null && anchor.isShowing()) {
            if (panel == null) {
                panel = new ShapeHandlePanel(Workspace.getInstance(), mode.name(), 1, 2, mode);
            }
            Point at = anchor.getLocationOnScreen();
            popup = PopupFactory.getSharedInstance().getPopup(anchor, panel, at.x + anchor.getWidth(), at.y);
            popup.show();
        }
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
