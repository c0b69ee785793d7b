package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Moves a ViewControlFrame's object as one of its sliders moves: the rotate sliders turn it (degrees from the
 * slider's centre), pan, tilt and zoom move it along X, Y and Z.
 */
class SliderChangeListener implements ChangeListener {

    private final ViewControlFrame frame;
    private final int centre;
    private final RowValues values;

    SliderChangeListener(ViewControlFrame frame, int centre, RowValues values) {
        this.frame = frame;
        this.centre = centre;
        this.values = values;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int change = ((JSlider) e.getSource()).getValue() - centre;
        SliderRows rows = frame.scene.getSliderRows();
        if (values == rows.rotateX) {
            frame.offset.x = Math.toRadians(change);
        } else if (values == rows.rotateY) {
            frame.offset.y = Math.toRadians(change);
        } else if (values == rows.rotateZ) {
            frame.offset.z = Math.toRadians(change);
        } else if (values == rows.pan) {
            frame.lightPosition.x = change;
        } else if (values == rows.tilt) {
            frame.lightPosition.y = change;
        } else if (values == rows.zoom) {
            frame.lightPosition.z = change;
        }
        frame.updateView(true, true);
        MainFrame2.dispatch(frame.scene.getDocument());
    }
}
