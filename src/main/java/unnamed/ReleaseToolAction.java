package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The first handle button of a direction editor: ends a pick under way. */
class ReleaseToolAction extends AbstractAction {
	final VectorHandlePanel o;

	ReleaseToolAction(VectorHandlePanel o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		o.releaseTool(false);
	}
}
