package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Redraws the main window when the import window's project tree changes. */
class TreeChangeListener implements TreeModelListener {
    @Override
    public void treeNodesChanged(TreeModelEvent e) {
        MainFrame2.dispatch(e.getSource());
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
        MainFrame2.dispatch(e.getSource());
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
        MainFrame2.dispatch(e.getSource());
    }

    @Override
    public void treeStructureChanged(TreeModelEvent e) {
        MainFrame2.dispatch(e.getSource());
    }
}
