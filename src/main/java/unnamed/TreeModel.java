package unnamed;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** The model of a tree table: a tree of nodes, each with a row of column values. */
public class TreeModel extends DefaultTreeTableModel {

	public TreeModel(TreeTableNode root) {
		super(root);
	}
}
