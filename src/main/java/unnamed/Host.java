package unnamed;

import java.awt.Window;

/** Opens tree-table dialogs, one at a time: the open one is brought to the front, not opened twice. */
public class Host {
	TreeTableDialog activeDialog;

	/** Shows {@code model} in a tree-table dialog over {@code parent}; returns the dialog shown. */
	public TreeTableDialog showTree(Window parent, TreeModel model, String title) {
		if (activeDialog != null) {
			activeDialog.toFront();
			return activeDialog;
		}
		TreeTableDialog dialog = new TrackingTreeTableDialog(this, parent, model, title);
		dialog.setVisible(true);
		return dialog;
	}
}
