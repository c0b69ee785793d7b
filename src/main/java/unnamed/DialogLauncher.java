package unnamed;

import java.util.ArrayList;

import javax.swing.JDialog;

/** Opens the item-list editor on a new, empty, editable list, in the application its dialogs expect. */
class DialogLauncher implements Runnable {

	@Override
	public void run() {
		new App();
		ItemListDialog dialog = new ItemListDialog(new ItemCollection(new ArrayList<>(), true), null);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}
}
