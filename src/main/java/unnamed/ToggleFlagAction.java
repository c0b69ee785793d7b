/*
 * Swing action that inverts the window handler's flag and then refreshes the handler, passing
 * false to refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleFlagAction extends AbstractAction {

	final WindowHandler o;

	ToggleFlagAction(WindowHandler o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		o.setFlag(!o.isFlag());
		o.refresh(false);
	}
}
