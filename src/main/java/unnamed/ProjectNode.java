package unnamed;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

/** A node of the project tree: one item, shown by its name. */
public class ProjectNode extends AbstractMutableTreeTableNode {

	public ProjectNode(Result result) {
		super(result);
	}

	public Result getResult() {
		return (Result) getUserObject();
	}

	@Override
	public Object getValueAt(int column) {
		return getResult().getName();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}
}
