package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;

import org.apache.commons.io.FilenameUtils;

class IconAction extends AbstractAction {

	final ToolModePanel o;
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000e';
		int offset = -1;
		outer: while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int charCount = chars.length;
			int pos = 0;
			boolean checkEnd = charCount > 1;
			while (true) {
				if (!checkEnd) {
					int key;
					switch (pos % 7) {
						case 0:
							key = 9;
							break;
						case 1:
							key = 95;
							break;
						case 2:
							key = 7;
							break;
						case 3:
							key = 19;
							break;
						case 4:
							key = 14;
							break;
						case 5:
							key = 119;
							break;
						default:
							key = 47;
							break;
					}
					chars[pos] = (char) (chars[pos] ^ (100 ^ key));
					pos++;
					checkEnd = true;
					continue;
				}
				if (charCount <= pos) {
					decoded[count++] = new String(chars).intern();
					if ((offset += partLength) < packedLength) {
						partLength = packed.charAt(offset);
						break;
					}
					strings = decoded;
					break outer;
				}
				checkEnd = false;
			}
		}
	}

	IconAction(ToolModePanel o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {

		boolean queued = BasePanel2.isBusy();

		if (!o.getWorkspace().hasSelection()) {

			CollectionItem selectedItem = o.getWorkspace().getSelectedItem();
			int key = selectedItem != null ? selectedItem.getClassId() : -1;

			Object source = ev.getSource();
			Icon icon = null;

			if (source instanceof JButton)
				icon = ((JButton) source).getIcon();
			else if (source instanceof ActionToolBar)
				icon = ((ActionToolBar) source).getItemButton().getIcon();

			Application.iconName = FilenameUtils.getName(icon != null ? icon.toString() : strings[0]);

			o.applyMode(key, 3202, "");
			o.setSelectedCommand(strings[1]);
			if (queued)
				return;
		}
		o.getWorkspace().dispatch(this);
	}
}
