package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Keys of a search field: Enter searches, Escape clears it. */
class SearchKeyHandler extends KeyAdapter {
	private final FilterSearchPanel panel;

	SearchKeyHandler(FilterSearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			panel.performSearch();
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			panel.resetSearch();
		}
	}
}
