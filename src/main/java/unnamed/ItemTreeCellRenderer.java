package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a project item in the tree: its icon and the values of the key columns ({@code name}, {@code path})
 * joined by the separator, its path as the tool tip, at most {@code maxWidth} wide and {@code height} high.
 */
public class ItemTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;
	private final List<String> keyColumns;
	private final String separator;
	private final int maxWidth;
	private final int height;

	public ItemTreeCellRenderer(List<String> keyColumns, String separator, int maxWidth, int height) {
		this.keyColumns = keyColumns;
		this.separator = separator;
		this.maxWidth = maxWidth;
		this.height = height;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof ProjectNode) {
			Result result = ((ProjectNode) value).getResult();
			List<String> parts = new ArrayList<>();
			for (String key : keyColumns) {
				if (key.equals("path")) {
					parts.add(result.getRelativePath().toString());
				} else if (key.equals("name")) {
					parts.add(result.getName());
				}
			}
			setText(parts.isEmpty() ? result.getName() : String.join(separator, parts));
			setIcon(result.getIcon());
			setToolTipText(result.getRelativePath().toString());
		}
		return this;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		return new Dimension(Math.min(size.width, maxWidth), height);
	}
}
