/*
 * Resets the recorder dialog whenever the user asks to close its window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

	final RecorderDialog owner;

	WindowCloseListener(RecorderDialog owner) {
		this.owner = owner;
	}

	@Override
    public void windowClosing(WindowEvent e) {
        owner.reset();
    }

}
