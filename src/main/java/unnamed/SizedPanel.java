/*
 * Lays out its children after resizing the owner's name combo to follow the action panel's width.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class SizedPanel extends JPanel {

    private static final long serialVersionUID = -5480653629449387824L;
    final ItemPropertiesPanel owner;

	SizedPanel( ItemPropertiesPanel owner) {
        this.owner = owner;
	}

	@Override
	public void doLayout() {
		// For example, an action panel 300 wide gives the combo a minimum of 275 by 25.
		owner.nameCombo.setMinimumSize( new Dimension(owner.actionPanel.getWidth() - 25, 25));
		super.doLayout();
	}

}
