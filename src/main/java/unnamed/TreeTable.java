package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The project tree in a tree table, its folder as the root. As a search listener it shows only the items that pass a search's
 * criteria, with the folders above them, until the search is cleared.
 */
public class TreeTable extends JXTreeTable implements SearchListener {
	private static final long serialVersionUID = 1L;
	/** The filters of the search panel above a project tree: an item's name and its path. */
	public static final String[] DEFAULT_FILTER = { "name", "path" };
	private ProjectNode unfiltered;

	public TreeTable(ProjectTreeModel model, ItemTreeCellRenderer renderer, int rowHeight) {
		super(model);
		setRootVisible(true);
		setTreeCellRenderer(renderer);
		setRowHeight(rowHeight);
	}

	/** Selects {@code node}, opening the folders above it; null clears the selection. */
	public void selectNode(ProjectNode node) {
		if (node == null) {
			clearSelection();
			return;
		}
		List<Object> nodes = new ArrayList<>();
		for (TreeTableNode step = node; step != null; step = step.getParent()) {
			nodes.add(0, step);
		}
		TreePath path = new TreePath(nodes.toArray());
		expandPath(path.getParentPath());
		getTreeSelectionModel().setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/** The item of the selected row, or null. */
	public Result getSelectedResult() {
		int row = getSelectedRow();
		TreePath path = row < 0 ? null : getPathForRow(row);
		return path == null ? null : ((ProjectNode) path.getLastPathComponent()).getResult();
	}

	/** Applies the workspace's display options: {@code fontSize} (a number) and {@code showGrid} (a boolean). */
	public void applyOptions(PropertyMap options) {
		if (options.get("fontSize") instanceof Number) {
			setFont(getFont().deriveFont(((Number) options.get("fontSize")).floatValue()));
		}
		if (options.get("showGrid") instanceof Boolean) {
			setShowGrid((Boolean) options.get("showGrid"));
		}
	}

	@Override
	public void onSearch(SearchEvent event) {
		CriteriaGroup criteria = event.getCriteria();
		if (criteria == null) {
			onSearchCleared(event);
			return;
		}
		ProjectTreeModel model = (ProjectTreeModel) getTreeTableModel();
		if (unfiltered == null) {
			unfiltered = (ProjectNode) model.getRoot();
		}
		ProjectNode shown = filter(unfiltered, criteria);
		model.setRoot(shown != null ? shown : new ProjectNode(unfiltered.getResult()));
		expandAll();
	}

	@Override
	public void onSearchCleared(SearchEvent event) {
		if (unfiltered != null) {
			((ProjectTreeModel) getTreeTableModel()).setRoot(unfiltered);
			unfiltered = null;
		}
	}

	/** A copy of the tree of {@code node} holding the items that pass and their folders, or null when none does. */
	private static ProjectNode filter(ProjectNode node, CriteriaGroup criteria) {
		ProjectNode copy = new ProjectNode(node.getResult());
		for (int i = 0; i < node.getChildCount(); i++) {
			ProjectNode child = filter((ProjectNode) node.getChildAt(i), criteria);
			if (child != null) {
				copy.add(child);
			}
		}
		PropertyMap record = new PropertyMap();
		record.put("name", node.getResult().getName());
		record.put("path", node.getResult().getRelativePath().toString());
		return copy.getChildCount() > 0 || criteria.matches(record) ? copy : null;
	}
}
