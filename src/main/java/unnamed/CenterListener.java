package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** When a text prompt is shown, it is centred over its parent and its text field takes the focus. */
class CenterListener extends ComponentAdapter {
	private final TextInputDialog owner;

	CenterListener(TextInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.setLocationRelativeTo(owner.getParent());
		owner.textField.requestFocusInWindow();
	}
}
