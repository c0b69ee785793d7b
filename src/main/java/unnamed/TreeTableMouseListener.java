package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on an item of the project browser picks it. */
class TreeTableMouseListener extends MouseAdapter {
	private final PathPickerDialog owner;

	TreeTableMouseListener(PathPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && owner.getResult() != null) {
			owner.confirmSelection();
		}
	}
}
