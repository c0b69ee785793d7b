/*
 * Swing action that sets the selected index of the Config singleton to -1 and passes null as the
 * second argument.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetSelectionAction extends AbstractAction {
	private static final long serialVersionUID = -5290487863856268655L;

	final MainFrame2 o;

	ResetSelectionAction(MainFrame2 o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Config.getInstance().setSelectedIndex(-1, null);
	}
}
