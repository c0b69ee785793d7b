package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RelayAction extends AbstractAction {

	final RelayTarget o;

	RelayAction(RelayTarget o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		o.handle();
	}
}
