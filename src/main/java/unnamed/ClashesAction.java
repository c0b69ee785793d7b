/*
 * Swing action whose handler fires the CLASHES event held in SequenceManager.events and ignores
 * the triggering ActionEvent.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClashesAction extends AbstractAction {
	private static final long serialVersionUID = 4985700926601940098L;

	final ClashPanel o;

	ClashesAction(ClashPanel o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SequenceManager.events.CLASHES.fire();
	}
}
