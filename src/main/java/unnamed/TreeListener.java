package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Has the views drawn anew when the data tree of a list changes. */
public class TreeListener implements TreeModelListener {

    @Override
    public void treeNodesChanged(TreeModelEvent event) {
        Workspace.getInstance().repaintViews();
    }

    @Override
    public void treeNodesInserted(TreeModelEvent event) {
        Workspace.getInstance().repaintViews();
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent event) {
        Workspace.getInstance().repaintViews();
    }

    @Override
    public void treeStructureChanged(TreeModelEvent event) {
        Workspace.getInstance().repaintViews();
    }
}
