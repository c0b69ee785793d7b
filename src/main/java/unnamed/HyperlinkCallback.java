/*
 * Opens, with the desktop's default application, the file or folder whose path the node holds
 * under the given action type, logging any failure to open it.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

/** Opens the file or folder a node's path property names. */
class HyperlinkCallback extends AbstractAction {
	final PanelProvider o;
	private final ItemFactory node;
	private final ActionType type;

	HyperlinkCallback(PanelProvider o, String name, ItemFactory node, ActionType type) {
		super(name);
		this.o = o;
		this.node = node;
		this.type = type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object path = node.getValue(type);
		// No value, or a platform without desktop support, makes the action do nothing; any
		// value's string form is used as the path.
		if (path != null && Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().open(new File(path.toString()));
			} catch (IOException ex) {
				Log.logger.error(Log.stackTrace(ex));
			}
		}
	}
}
