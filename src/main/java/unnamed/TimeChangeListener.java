package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows a ViewControlFrame's holder at the time its time slider gives (seconds from the start). */
class TimeChangeListener implements ChangeListener {

    private final ViewControlFrame frame;
    private final long startMillis;

    TimeChangeListener(ViewControlFrame frame, long startMillis) {
        this.frame = frame;
        this.startMillis = startMillis;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        frame.scene.setCurrentTime(startMillis + ((JSlider) e.getSource()).getValue() * 1000L);
        frame.scene.updateTimeline();
        MainFrame2.dispatch(frame.scene.getDocument());
    }
}
