package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Stops the viewer's timer when its timer window closes. */
class TimerFrameWindowListener extends WindowAdapter {

    private final TimerFrame frame;

    TimerFrameWindowListener(TimerFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        frame.viewer.stopTimer();
    }
}
