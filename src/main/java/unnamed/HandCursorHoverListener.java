/*
 * Tracks whether the mouse is over a device info component. Entering sets the owner's hovered flag
 * and shows a hand cursor on its display. Exiting clears the flag and restores the cursor taken
 * from the owner's resources.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HandCursorHoverListener extends MouseAdapter {

	/**
	 * The owner's hovered flag, display and resources are used directly, so the display and
	 * resources must be non-null before the first mouse event.
	 */
	final DeviceInfo owner;

    /**
     * Key passed to the owner's resource lookup to obtain the cursor restored on exit.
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
                key = 12;
                break;
            case 1:
                key = 103;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 63;
                break;
            case 4:
                key = 21;
                break;
            case 5:
                key = 55;
                break;
            default:
                key = 84;
                break;
            }
            chars[index] = (char) (chars[index] ^ (95 ^ key));
            index++;
        } while (index < chars.length);
        cursorKey = new String(chars).intern();
    }

	HandCursorHoverListener(DeviceInfo owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent mouseEvent) {
		owner.hovered = true;
		owner.display.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

	@Override
	public void mouseExited(MouseEvent mouseEvent) {
		owner.hovered = false;
		owner.display.setCursor(owner.resources.lookup(cursorKey).getCursor());
    }
}
