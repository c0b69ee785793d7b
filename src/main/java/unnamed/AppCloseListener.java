/*
 * Routes the window's close button to the owning frame's controller as an exit request.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AppCloseListener extends WindowAdapter {

    final MainFrame2 owner;

    AppCloseListener(MainFrame2 owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {

		owner.controller.requestExit();
	}

}
