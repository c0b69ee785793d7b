/*
 * Entering the listened tab sets the toolbar's hand cursor; exiting asks the toolbar to reset its
 * view.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabHoverListener extends MouseAdapter {

    final ZoomToolbar owner;

    TabHoverListener(ZoomToolbar owner) {
        this.owner = owner;
    }

    @Override
	public void mouseEntered(MouseEvent mouseEvent) {
		owner.setHandCursor();
    }

    @Override
	public void mouseExited(MouseEvent mouseEvent) {
        owner.resetView();
    }
}
