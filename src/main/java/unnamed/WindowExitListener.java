/*
 * Closes the license dialog through its own close method when the user closes the window; opening
 * does nothing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowExitListener extends WindowAdapter {

	final LicenseDialog owner;

	WindowExitListener(LicenseDialog owner) {
		this.owner = owner;
	}

	@Override
    public void windowOpened(WindowEvent e) {

	}

	@Override
    public void windowClosing(WindowEvent e) {

		owner.closeDialog();
	}

}
