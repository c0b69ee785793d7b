/*
 * On open, preselects license options from the given level and the system UUID, then refreshes the
 * dialog's controls; closing calls the dialog's close method.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SettingsWindowListener extends WindowAdapter {

	final LicenseSettingsDialog owner;
	private final LicenseLevel mode;

	SettingsWindowListener(LicenseSettingsDialog owner, LicenseLevel mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
    public void windowOpened(WindowEvent e) {

		String uuid = SystemInfo.getUuid();

		if(mode == LicenseLevel.EDFSTANDARD)
		{
			owner.standardOption.setSelected(true);

			// For the standard level, a known UUID also selects the extended option, after the
			// standard one has been selected.
			if(uuid != null)
			{
				owner.extendedOption.setSelected(true);
			}
		}
		else
		{
			owner.extendedOption.setSelected(true);
		}

		owner.updateControls();
	}

	@Override
    public void windowClosing(WindowEvent e) {

		owner.closeDialog();
	}

}
