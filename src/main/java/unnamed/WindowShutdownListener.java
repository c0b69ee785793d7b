/*
 * Cancels the owning frame when the user tries to close its window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowShutdownListener extends WindowAdapter {

    final Frame2 owner;

    WindowShutdownListener(Frame2 owner) {
        this.owner = owner;
    }

    @Override
	public void windowClosing(WindowEvent e) {
        owner.cancel();
        }

}
