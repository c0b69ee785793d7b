package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * Shows both sides of the main window's split pane, the 3D viewers beside the main view, while the view mode toggle
 * is on; the main view alone while off.
 */
class ModeToggleListener implements ItemListener {

    final ViewToolBar owner;
    final JSplitPane split;
    final String selectedTipKey;
    final JToggleButton toggle;
    final Messages text;
    final Messages tip;

    ModeToggleListener(ViewToolBar owner, JSplitPane split, String selectedTipKey, JToggleButton toggle,
            Messages text, Messages tip) {
        this.owner = owner;
        this.split = split;
        this.selectedTipKey = selectedTipKey;
        this.toggle = toggle;
        this.text = text;
        this.tip = tip;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean both = e.getStateChange() == ItemEvent.SELECTED;
        owner.defaultPrecision.setMode(both);
        toggle.setToolTipText(both ? Messages2.get(selectedTipKey) : tip.getText());
    }
}
