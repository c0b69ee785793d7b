/*
 * Unregisters the clip-box editor as a key handler of the current workspace as its popup is about
 * to hide; the show and cancel callbacks do nothing here.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Lets go of the clip-box editor's keys when its popup closes. */
final class SettingsPopupListener implements PopupMenuListener {

    final SettingsPanel2 owner;

    SettingsPopupListener(SettingsPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        Workspace workspace = Workspace.current();
        // Where there is no current workspace, no removal is attempted.
        if (workspace != null) {
            workspace.removeKeyHandler(owner);
        }
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
