/*
 * Adapts a Swing Action to Runnable: each run calls actionPerformed with a new ACTION_PERFORMED
 * event built from this runnable.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

class ActionRunnable implements Runnable {
	private final Action action;

	ActionRunnable(Action action) {
		this.action = action;
	}

	@Override
	public void run() {
		this.action.actionPerformed(new ActionEventImpl(this, this, ActionEvent.ACTION_PERFORMED, null));
	}
}
