/*
 * Adds a panel's action panel when the clicked button is selected and removes it otherwise, then
 * lays out and repaints the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Shows a point panel's action rows while its check box is ticked. */
class AutoCheckListener implements ActionListener {

    private final ItemPropertiesPanel panel;

    AutoCheckListener(ItemPropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (((AbstractButton) e.getSource()).isSelected()) {
            panel.add(panel.actionPanel);
        } else {
            panel.remove(panel.actionPanel);
        }
        // Adding or removing a child does not lay the container out again, so revalidate is needed
        // before the repaint.
        panel.revalidate();
        panel.repaint();
    }
}
