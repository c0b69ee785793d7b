package unnamed;

import java.util.List;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/** The project tree in a tree table: named columns, the tree drawn in the first of the parent columns. */
public class ProjectTreeModel extends DefaultTreeTableModel {
	private final int hierarchicalColumn;

	public ProjectTreeModel(ProjectNode root, List<String> columns, List<String> parentColumns) {
		super(root, columns);
		hierarchicalColumn = parentColumns.isEmpty() ? 0 : Math.max(0, columns.indexOf(parentColumns.get(0)));
	}

	@Override
	public int getHierarchicalColumn() {
		return hierarchicalColumn;
	}

	/** The node of {@code result} under {@code from} (the root when null), or null. */
	public ProjectNode findNode(Result result, ProjectNode from) {
		ProjectNode node = from != null ? from : (ProjectNode) getRoot();
		if (node == null || result == null || node.getResult() == result) {
			return node == null || result == null ? null : node;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			ProjectNode found = findNode(result, (ProjectNode) node.getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
