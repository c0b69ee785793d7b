package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/** Closing a text prompt by its window's frame counts as the prompt's "closed" choice, not as a confirmation. */
class CloseListener extends WindowAdapter {
	private final TextInputDialog owner;

	CloseListener(TextInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
	}
}
