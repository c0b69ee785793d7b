/*
 * Each time the ChildWindow is shown, this adapter centers it on the App's main frame and then
 * reloads it; hide events do nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class VisibilityAdapter extends ComponentAdapter {

    final ChildWindow parent;

    VisibilityAdapter(ChildWindow aThis) {
        this.parent = aThis;
    }

    @Override
    public void componentShown(ComponentEvent ce) {
        App appObj = App.getInstance();
        this.parent.setLocationRelativeTo(appObj.getFrame());
        this.parent.reload();
    }

    @Override
    public void componentHidden(ComponentEvent ce) {
    }
}
