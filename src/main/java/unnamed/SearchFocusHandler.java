package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.UIManager;

/** The placeholder of a search field goes, and typed text shows in the text colour, when it takes the focus and comes back when it leaves it empty. */
class SearchFocusHandler extends FocusAdapter {
	private final FilterSearchPanel panel;

	SearchFocusHandler(FilterSearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (panel.searchField.getText().equals(panel.placeholderText)) {
			panel.searchField.setText("");
			if (panel.textColor == null) {
				panel.textColor = UIManager.getColor("TextField.foreground");
			}
			panel.searchField.setForeground(panel.textColor);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (panel.searchField.getText().isBlank()) {
			panel.searchField.setText(panel.placeholderText);
			panel.searchField.setForeground(panel.placeholderColor);
		}
	}
}
