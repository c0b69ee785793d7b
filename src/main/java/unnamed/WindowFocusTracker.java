/*
 * Mirrors the window's focus into the ToolDialog's consumeNavKeys flag, setting it true when the
 * window gains focus and false when it loses it.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Tracks whether the tool dialog window has the focus.
 */
class WindowFocusTracker implements WindowFocusListener {
	final ToolDialog focusState;

	WindowFocusTracker(ToolDialog focusState) {
		this.focusState = focusState;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		focusState.consumeNavKeys = true;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		focusState.consumeNavKeys = false;
	}

}
