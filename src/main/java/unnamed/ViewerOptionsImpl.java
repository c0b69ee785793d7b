package unnamed;

import java.awt.Window;

/** A 3D viewer that lies in a dialog of its own, with the dialog's host as its workspace. */
public class ViewerOptionsImpl extends ViewerOptions {
    private static final long serialVersionUID = 1L;

    private final Window owner;

    public ViewerOptionsImpl(Window owner, App host, ScanMode mode, boolean embedded, String viewName) {
        super(host, mode, viewName);
        this.owner = owner;
        setEmbedded(embedded);
    }

    /** The dialog the viewer lies in. */
    public Window getOwner() {
        return owner;
    }
}
