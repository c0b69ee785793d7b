/*
 * Builds a vertical panel with four grouped radio buttons and a view-only check box. Each button
 * starts from the host's matching state and calls selectMode with its number; the check box passes
 * its new state to setViewOnly.
 */
package unnamed;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** The selection settings of the view's tool palette: its selection mode (one of four) and whether it only shows. */
public class SelectionPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public SelectionPanel(ParentWindow window) {
        AppHost host = window.getHost();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        ButtonGroup group = new ButtonGroup();
        // Index mode - 1 holds the initial state of that mode, so mode 1 reads isPrimarySelected.
        boolean[] selected = { host.isPrimarySelected(), host.isSecondarySelected(), host.isThirdSelected(),
                host.isFourthSelected() };
        for (int mode = 1; mode <= 4; mode++) {
            // A lambda can capture only an effectively final local, so chosen keeps the loop's
            // value; the third button calls selectMode(3).
            int chosen = mode;
            JRadioButton button = new JRadioButton("Selection mode " + mode, selected[mode - 1]);
            // Only mode 2 can start disabled, when the host reports isSecondaryDisabled.
            button.setEnabled(mode != 2 || !host.isSecondaryDisabled());
            button.addActionListener(event -> host.selectMode(chosen));
            group.add(button);
            add(button);
        }
        JCheckBox viewOnly = new JCheckBox("View only", host.isViewOnly());
        viewOnly.addActionListener(event -> host.setViewOnly(viewOnly.isSelected()));
        add(viewOnly);
    }
}
