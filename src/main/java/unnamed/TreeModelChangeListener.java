package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** A change of the project tree is shown in the workspace's views. */
class TreeModelChangeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		Workspace.getInstance().refresh();
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		Workspace.getInstance().refresh();
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		Workspace.getInstance().refresh();
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		Workspace.getInstance().refresh();
	}
}
