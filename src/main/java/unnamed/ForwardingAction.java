/*
 * Swing action that forwards each trigger to the handle method of the wrapped ActionHandler and
 * ignores the event details.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ForwardingAction extends AbstractAction {

	final ActionHandler o;

	ForwardingAction(ActionHandler o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		o.handle();
	}
}
