package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the project browser by its frame saves its state and closes it, as Escape does. */
class PathPickerWindowListener extends WindowAdapter {
	private final PathPickerDialog owner;

	PathPickerWindowListener(PathPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.saveAndClose();
	}
}
