package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

/**
 * Shows a panel of a schedule window (the time panel with its start and end buttons, say) in the window's entry
 * panel when its check box is clicked, and takes it away when clicked again. Given the check box's form row, the
 * panel goes in the row below.
 */
class ToggleListener implements ActionListener {

    private final ScheduleFrame frame;
    private final JPanel panel;
    private final Object constraints;

    ToggleListener(ScheduleFrame frame, JPanel panel) {
        this(frame, panel, (Object) null);
    }

    ToggleListener(ScheduleFrame frame, JPanel panel, AtomicInteger row) {
        this(frame, panel, "cell 0 " + (row.get() + 1) + ", span");
    }

    private ToggleListener(ScheduleFrame frame, JPanel panel, Object constraints) {
        this.frame = frame;
        this.panel = panel;
        this.constraints = constraints;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.getParent() == frame.entryPanel) {
            frame.entryPanel.remove(panel);
        } else {
            frame.entryPanel.add(panel, constraints);
        }
        frame.entryPanel.revalidate();
        frame.entryPanel.repaint();
    }
}
