package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Named Swing action that keeps a PanelProvider reference; its actionPerformed body is empty, so
 * firing it changes nothing.
 */
class PlaceholderAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final PanelProvider o;

	PlaceholderAction(PanelProvider o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
