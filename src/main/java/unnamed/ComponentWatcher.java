package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Places a dialog over its owner each time it is shown. */
class ComponentWatcher extends ComponentAdapter {

	private final Window window;

	ComponentWatcher(Window window) {
		this.window = window;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		window.setLocationRelativeTo(window.getOwner());
	}
}
