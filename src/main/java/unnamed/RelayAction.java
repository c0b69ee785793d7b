/*
 * Swing action that relays each trigger to the handle method of the supplied ActionHandler.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RelayAction extends AbstractAction {

	final ActionHandler o;

	RelayAction(ActionHandler o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		o.handle();
	}
}
