/*
 * When the window closes, empties the prompt's input field and then closes the prompt; opening the
 * window does nothing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClearOnCloseListener extends WindowAdapter {

	final SerialPrompt owner;

	ClearOnCloseListener(SerialPrompt owner) {
		this.owner = owner;
	}

	@Override
    public void windowOpened(WindowEvent e) {

	}

	@Override
    public void windowClosing(WindowEvent e) {

		owner.inputField.setText("");

		owner.closePrompt();
	}

}
