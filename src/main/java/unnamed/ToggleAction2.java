/*
 * Swing action that flips the static ShapeHandlePanel.snapping flag and then pushes the new value
 * to Manipulator.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction2 extends AbstractAction {
    ToggleAction2(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        ShapeHandlePanel.snapping = !ShapeHandlePanel.snapping;
        // Passes the value read back after the flip, so Manipulator stays in step with the panel
        // flag.
        Manipulator.setSnapping(ShapeHandlePanel.snapping);
    }
}
