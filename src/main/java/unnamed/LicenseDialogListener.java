/*
 * Runs each time the license dialog is shown. It logs a fixed message built once at class load,
 * refreshes the dialog, and clicks its import button when a license manager exists but reports an
 * invalid license. Then it resizes the dialog and updates the current scene context if there is
 * one. Hiding the dialog does nothing.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LicenseDialogListener extends ComponentAdapter {

	final LicenseDialog dialog;

	private static final String message;

	// Decodes the encoded log message
	static {
		final char[] chars =
				"".toCharArray();
		int index =
				0;
		boolean checkBounds =
				chars.length > 1;
		while (!checkBounds || index < chars.length) {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 5;
				break;
			case 1:
				mask = 50;
				break;
			case 2:
				mask = 75;
				break;
			case 3:
				mask = 36;
				break;
			case 4:
				mask = 80;
				break;
			case 5:
				mask = 121;
				break;
			default:
				mask = 87;
				break;
			}
			chars[index] =
					(char) (chars[index] ^ (125 ^ mask));
			index++;
			checkBounds =
					true;
		}
		message =
				new String(chars).intern();
	}

	LicenseDialogListener(LicenseDialog dialog) {
		super();
		this.dialog =
				dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		Log.LOGGER.info(message);
		dialog.refresh();
		// The null test comes first, so a dialog with no license manager skips the import click
		// instead of failing.
		if (dialog.licenseManager != null && !dialog.licenseManager.isValid()) {
			dialog.importButton.doClick();
		}
		// pack runs after the refresh and any import so the dialog fits its updated content.
		dialog.pack();
		if (SceneContext.current() != null) {
			SceneContext.current().update();
		}
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}
}
