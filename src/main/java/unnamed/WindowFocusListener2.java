/*
 * Forwards window focus gain and loss to the application singleton; these callbacks arrive only if
 * it is registered through addWindowFocusListener.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowFocusListener2 extends WindowAdapter {

    final RecorderDialog owner;

    WindowFocusListener2(RecorderDialog owner) {
        this.owner = owner;
    }

    @Override
	public void windowGainedFocus(WindowEvent e) {
        App.getInstance().onFocusGained();
    }

    @Override
	public void windowLostFocus(WindowEvent e) {
        App.getInstance().onFocusLost();
    }
}
