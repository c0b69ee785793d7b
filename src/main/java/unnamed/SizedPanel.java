package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class SizedPanel extends JPanel {

    private static final long serialVersionUID = -5480653629449387824L;
    final SizedPanelOwner owner;

	SizedPanel( SizedPanelOwner owner) {
        this.owner = owner;
	}

	@Override
	public void doLayout() {
		owner.target.setMinimumSize( new Dimension(owner.host.getWidth() - 25, 25));
		super.doLayout();
	}

}
