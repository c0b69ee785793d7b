/*
 * Swing action that, when triggered, hands the panel controller's config and the single
 * SettingsStore instance to ConfigApplier, then asks the panel to reload.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyConfigAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final ClashPanel o;

	ApplyConfigAction(ClashPanel o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		SettingsStore p = SettingsStore.getInstance();
		ConfigApplier.apply(o.getController().getConfig(), p);
		o.reload();
		
	}
}
