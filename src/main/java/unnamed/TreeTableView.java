package unnamed;

import org.jdesktop.swingx.JXTreeTable;

/** The tree table of a {@link TreeTableDialog}. */
public class TreeTableView extends JXTreeTable {
	private static final long serialVersionUID = 1L;
	final TreeTableDialog owner;

	public TreeTableView(TreeTableDialog owner, TreeModel model) {
		super(model);
		this.owner = owner;
	}
}
