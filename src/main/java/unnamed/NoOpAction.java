/*
 * Named Swing action that holds a PanelProvider but has an empty handler, so triggering it has no
 * effect.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction {
	private static final long serialVersionUID = -5290487863856268655L;

	final PanelProvider o;

	NoOpAction(PanelProvider o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
