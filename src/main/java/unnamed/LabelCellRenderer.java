/*
 * Renders each MediaItem in a Swing list as a new label showing the item's name, and marks the
 * selected entry with a one-pixel black line border; index and focus are ignored.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LabelCellRenderer implements ListCellRenderer<MediaItem> {

	@Override
	public Component getListCellRendererComponent(JList<? extends MediaItem> list, MediaItem value, int index,
			boolean isSelected, boolean cellHasFocus) {
		JLabel label = new JLabel(value.getName());
		
		if (isSelected) {
			label.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		}
		
		return label;
	}

}
