/*
 * Rebuilds the export window's table each time the window opens, and calls the window's hide
 * method when the user closes it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogOpenCloseListener extends WindowAdapter {

    final ExportWindow owner;

    DialogOpenCloseListener(ExportWindow owner) {
        this.owner = owner;
    }

    @Override
    public void windowOpened(WindowEvent e) {

        owner.rebuildTable();
    }

    @Override
    public void windowClosing(WindowEvent e) {

        owner.hideWindow();
    }

}
