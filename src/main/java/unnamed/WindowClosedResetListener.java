/*
 * After the window has closed, deactivates both shared mode holders, skipping whichever static
 * reference is still null.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosedResetListener extends WindowAdapter {

	final ModeHolder owner;

	WindowClosedResetListener(ModeHolder owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosed(WindowEvent e) {

		if(ModeHolder.primary != null) ModeHolder.primary.setActive(false);
		if(ModeHolder.secondary != null) ModeHolder.secondary.setActive(false);
	}
}
