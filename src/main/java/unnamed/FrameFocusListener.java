/*
 * Ties the owner window's navigation flag and its workspace registration to window focus. Gaining
 * focus sets the flag and registers the owner, and losing focus clears the flag and unregisters
 * it, so the two always change together.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** While the import window has the focus, it takes the navigation keys. */
class FrameFocusListener implements WindowFocusListener {
    private final MainFrame owner;

    FrameFocusListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        owner.navigationEnabled = true;
        Workspace.getInstance().register(owner);
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        owner.navigationEnabled = false;
        Workspace.getInstance().unregister(owner);
    }
}
