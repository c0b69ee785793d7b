/*
 * Calls the media dialog's stopPlayer both when the user asks to close its window and once the
 * window is disposed.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Stops the media dialog's video when the dialog closes. */
public class WindowCloseHandler2 extends WindowAdapter {
    private final MediaListDialog dialog;

    public WindowCloseHandler2(MediaListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.stopPlayer();
    }

    /**
     * Disposing the dialog in code sends only this event; a user close runs both handlers.
     */
    @Override
    public void windowClosed(WindowEvent e) {
        dialog.stopPlayer();
    }
}
