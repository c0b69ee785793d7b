/*
 * A modal dialog that lists the subdirectories of the configured library path as checkable
 * entries, plus one leading entry taken from the strings table, and prechecks each entry whose
 * name is already in FileTablePanel.report.excludedNames. The constructor loads the entries first
 * and wraps them in a FolderTableModel. When OK is pressed, the names of the checked entries
 * replace the report's exclusion list, every registered close listener runs in order, and the
 * dialog disposes. Cancel only disposes, so the report is left unchanged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class FolderExclusionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JTable table;
	/**
	 * The constructor replaces this with the loaded list, and the table model is built over that
	 * same list.
	 */
	private List<FolderEntry> folders = new ArrayList<>();
	private FolderTableModel tableModel;
	private List<Runnable> closeListeners = new ArrayList<>();

	/**
	 * Create the dialog.
	 */
	public FolderExclusionDialog() {
		super((Frame) null, Messages.get(strings[2]), true);
		
		// Must run before the model is created, because the model takes this list as its rows.
		folders = loadFolders();
		tableModel = new FolderTableModel(folders);
		setBounds(100, 100, 542, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[8]);
		contentPanel.setLayout(new MigLayout("", strings[5], strings[16]));
		{
			JLabel lblNewLabel = new JLabel(Messages.get(strings[1]));
			lblNewLabel.setFont(new Font(strings[15], Font.BOLD, 11));
			contentPanel.add(lblNewLabel, strings[13]);
		}
		{
			table = new JTable(tableModel);
			contentPanel.add(table, strings[0]);
		}
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[11]);
			buttonPane.setLayout(
					new MigLayout("", strings[20], strings[17]));
			JButton okButton = new JButton(Messages.get(strings[7]));
			okButton.setActionCommand(strings[14]);
			buttonPane.add(okButton, strings[18]);
			getRootPane().setDefaultButton(okButton);
			
			 okButton.addActionListener(l -> {
				 // Keeps only the checked rows. A row whose display name matches the message for
				 // strings[19] is stored as the fixed token strings[3], and every other row is
				 // stored under its own folder name.
				 List<String> names = tableModel.getFolders().stream().filter(e -> e.isSelected()).map(e -> {
					 if (Messages.get(strings[19]).equals(e.getName())) {
						 return strings[3];
					 } else {
						 return e.getName();
					 }
				 }).toList();
				 // Replaces the whole shared list. The listeners run afterwards, so they already
				 // see the new exclusions.
				 FileTablePanel.report.excludedNames = names;
		            for(Runnable r : closeListeners) {
		            	r.run();
		            }
		         dispose();
			 });

			JButton cancelButton = new JButton(Messages.get(strings[9]));
			cancelButton.setActionCommand(strings[4]);
			cancelButton.addActionListener(l -> {
		         dispose();
			 });
			buttonPane.add(cancelButton, strings[10]);
		}
		
	}
	/**
	 * Registers a callback that is run after the selection has been saved.
	 * 
	 * @param r the callback
	 */
	public void addCloseListener( Runnable r ) {
		// Duplicates are not checked, so a runnable added twice runs twice on OK.
		closeListeners.add(r) ; 
	}

	private List<FolderEntry> loadFolders() {
		List<FolderEntry> entries = new ArrayList<>();
		AppConfig config = AppConfig.getInstance();
		Path libPath = config.getLibraryPath();
		// With no library path the table is empty, and pressing OK then saves an empty exclusion
		// list.
		if (libPath == null) {
			return entries;
		}

		File folder = libPath.toFile();
		if (folder == null || !folder.exists() || !folder.isDirectory()) {
			return entries;
		}
		
		// This entry always comes first, ahead of the subdirectories, and is checked when the
		// report's list already contains strings[6].
		entries.add(new FolderEntry(Messages.get(strings[12]), FileTablePanel.report.excludedNames.contains(strings[6])));

		// The filter keeps directories only, and the row order is whatever order File.listFiles
		// returns.
		File[] subFolders = folder.listFiles((f) -> f.isDirectory());
		for (int i = 0; i < subFolders.length; i++) {
			String name = subFolders[i].getName();
			// An entry is prechecked only on an exact, case-sensitive match of its name in the
			// exclusion list.
			entries.add(new FolderEntry(subFolders[i].getName(), FileTablePanel.report.excludedNames.contains(name)));
		}
		return entries;
	}

    private static final String[] strings;
    
    static {
		// Fills the strings table once, at class load. It cuts length-delimited chunks from two
		// key blocks, XORs each char with the block's seed and a value chosen by position modulo
		// 7, and interns the result.
		String[] decStr = new String[21];
		int decCount = 0;
		String key = "";
		int l = key.length();
		int len = 13;
		int idx = -1;
		int seed = 96;
		boolean lastBlock = false;
		while (true) {
			idx++;
			char[] chars = key.substring(idx, idx + len).toCharArray();
			int n = 0;
			do {
				int n0 = n % 7;
				chars[n] = (char) (chars[n] ^ seed ^ (n0 != 0 ? (n0 != 1 ? (n0 != 2 ? (n0 != 3 ? (n0 != 4 ? (n0 != 5 ? 88 : 104) : 1) : 115) : 49) : 53) : 100));
				n++;
			} while (n < chars.length);
			decStr[decCount++] = new String(chars).intern();
			if ((idx += len) < l) {
				len = key.charAt(idx);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// switch to the second encoded block
			key = "";
			l = key.length();
			len = 38;
			idx = -1;
			seed = 86;
			lastBlock = true;
		}
    	strings = decStr;
    }

}
