package unnamed;

import java.util.ArrayList;

import javax.swing.JDialog;

/** Opens the item-list editor on a new, empty, editable list. */
class DialogLauncher implements Runnable {

	@Override
	public void run() {
		ItemListDialog dialog = new ItemListDialog(new ItemCollection(new ArrayList<>(), true), null);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}
}
