/*
 * Swing action that turns the shared settings store on and then asks the owning panel to reload.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnableSettingAction extends AbstractAction {
	private static final long serialVersionUID = -5290487863856268655L;

	final ClashPanel o;

	EnableSettingAction(ClashPanel o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Sets true rather than flipping the value, so repeated triggers leave the setting
		// enabled.
		SettingsStore.getInstance().setEnabled(true);
		o.reload();
	}
}
