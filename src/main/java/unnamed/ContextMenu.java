/*
 * A popup menu that reports to its owner which menu is open: on hide it clears the owner's
 * active-menu reference if that still points here, and an exception thrown while showing or hiding
 * is logged with its stack trace rather than propagated.
 */
package unnamed;

import javax.swing.JPopupMenu;

class ContextMenu extends JPopupMenu {
    final MenuOwner owner;

    @Override
    public void setVisible(boolean value) {
        try {
            super.setVisible(value);
        } catch (Exception error) {
            Log.logger.error(errorText);
            Log.logger.error(Log.stackTrace(error));
        }

        // The identity check stops a late hide from clearing a different menu that has since
        // become active; it runs even when super.setVisible threw.
        if (!value && this.owner.activeMenu == this) {
            this.owner.activeMenu = null;
        }
    }

    ContextMenu(MenuOwner value) {
        this.owner = value;
    }

    private static final String errorText;


    // Decodes the error text: each character XORed with the key and a seven-entry mask.
    static {
        char[] data = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 0x3E;
                    break;
                case 1:
                    mask = 0x6;
                    break;
                case 2:
                    mask = 0x74;
                    break;
                case 3:
                    mask = 0x6E;
                    break;
                case 4:
                    mask = 0x68;
                    break;
                case 5:
                    mask = 0x09;
                    break;
                default:
                    mask = 0x6E;
                    break;
            }
            data[index] ^= 8 ^ mask;
            index++;
        } while (index < data.length);
        errorText = new String(data).intern();
    }
}
