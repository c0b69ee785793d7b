/*
 * Each time the window is activated, passes the handler's current state back into its applyState
 * method.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivateListener extends WindowAdapter {

	final WindowHandler owner;

	WindowActivateListener(WindowHandler owner) {
		this.owner = owner;
	}

	@Override
	public void windowActivated(WindowEvent e) {

		owner.applyState(owner.getState());

	}

}
