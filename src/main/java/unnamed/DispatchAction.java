/*
 * Swing action that passes every trigger on to the handle method of the ActionHandler it was built
 * with.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DispatchAction extends AbstractAction {

	final ActionHandler o;

	DispatchAction(ActionHandler o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		o.handle();
	}
}
