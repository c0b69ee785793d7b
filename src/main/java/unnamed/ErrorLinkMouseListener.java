/*
 * Makes an action panel act like a clickable link. Hovering marks the panel as hovered and shows a
 * hand cursor; leaving clears the mark and restores a cursor looked up in the panel's resources. A
 * click applies the second panel only when UHD mode is enabled and the hovered panel allows
 * applying. When the mode is off, the mode's message appears in red on the workspace status bar
 * and nothing is applied.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import geometry.Point32;

class ErrorLinkMouseListener extends MouseAdapter {

	final ActionPanel owner;
	/**
	 * The panel whose apply is called on click; it may differ from the hovered panel that receives
	 * the hover state and cursor.
	 */
	private final ActionPanel dialogOwner;
	/**
	 * May be null; every status-bar message is skipped when this or its status bar is null.
	 */
	private final Workspace notifier;

    /**
     * Resource key whose lookup supplies the cursor restored on mouse exit.
     */
    private static final String cursorKey;

    static {
        // Decodes the cursor key constant.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
            case 0:
                key = 85;
                break;
            case 1:
                key = 106;
                break;
            case 2:
                key = 17;
                break;
            case 3:
                key = 25;
                break;
            case 4:
                key = 19;
                break;
            case 5:
                key = 54;
                break;
            default:
                key = 119;
                break;
            }
            chars[index] = (char) (chars[index] ^ (1 ^ key));
            index++;
        } while (index < chars.length);
        cursorKey = new String(chars).intern();
    }

	ErrorLinkMouseListener(ActionPanel owner, ActionPanel dialogOwner, Workspace notifier) {
		this.owner = owner;
		this.dialogOwner = dialogOwner;
		this.notifier = notifier;
	}

	@Override
	public void mouseEntered(MouseEvent mouseEvent) {
		owner.setHovered(true);
		owner.getView().setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

	@Override
	public void mouseExited(MouseEvent mouseEvent) {
		owner.setHovered(false);
		owner.getView().setCursor(ActionPanel.resourcesOf(owner).lookup(cursorKey).getCursor());
    }

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		// The flags are read before any check; a null result only skips the message shown after a
		// successful apply.
		String[] z = Config2.getFlags();

		if(!ExportFormat.UHDMode.isEnabled())
		{
			String msg = ExportFormat.UHDMode.getMessage();
			if (notifier != null && notifier.getStatusBar() != null)
			{
				notifier.getStatusBar().showMessage(msg, 5, null, Color.RED, null, null);
			}
			return;
		}

		if(!owner.canApply()) return;

		dialogOwner.apply((Point32) null);

		if(z == null) return;

		String msg = ExportFormat.UHDMode.getMessage();
		if (notifier != null && notifier.getStatusBar() != null)
		{
			notifier.getStatusBar().showMessage(msg, 5, null, Color.RED, null, null);
		}
	}
}
