/*
 * Gives a device info component link-style hover feedback. On entry it raises the owner's hovered
 * flag and sets a hand cursor on the owner's display. On exit it lowers the flag and puts back the
 * cursor found under a resource key.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinkHandCursorListener extends MouseAdapter {

	/**
	 * The hovered flag, display and resources are touched directly; display and resources must
	 * already exist when mouse events begin.
	 */
	final DeviceInfo owner;

    /**
     * Lookup key into the owner's resources for the cursor shown after the mouse leaves.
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
                key = 21;
                break;
            case 1:
                key = 36;
                break;
            case 2:
                key = 87;
                break;
            case 3:
                key = 81;
                break;
            case 4:
                key = 99;
                break;
            case 5:
                key = 97;
                break;
            default:
                key = 9;
                break;
            }
            chars[index] = (char) (chars[index] ^ (29 ^ key));
            index++;
        } while (index < chars.length);
        cursorKey = new String(chars).intern();
    }

	LinkHandCursorListener(DeviceInfo owner) {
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
