/*
 * Swing action that inverts the window handler's option and then calls refresh(false); the value
 * is set first, so the refresh runs after the change.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOptionAction extends AbstractAction {

	final WindowHandler o;

	ToggleOptionAction(WindowHandler o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.o.setOption(!this.o.isOption());
		this.o.refresh(false);
	}
}
