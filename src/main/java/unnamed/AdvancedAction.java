/*
 * While the check box that fired the event is ticked, a states window's six advanced controls are
 * shown and enabled; otherwise they are hidden and disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/** Shows and enables a states window's advanced controls while its check box is ticked. */
class AdvancedAction implements ActionListener {

    private final HolderStatesFrame frame;

    AdvancedAction(HolderStatesFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event's source must be a button, or the cast throws.
        boolean on = ((AbstractButton) e.getSource()).isSelected();
        for (JComponent c : new JComponent[] {frame.statusLabel, frame.hintLabel, frame.extraButton,
                frame.refreshButton, frame.leftItemCombo, frame.rightItemCombo}) {
            // Controls the window lacks are skipped.
            if (c != null) {
                c.setVisible(on);
                c.setEnabled(on);
            }
        }
    }
}
