package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends JDialog implements ChangeHandler, KeyHandler {
	private static final long serialVersionUID = 2627537664082565699L;

	@NonNull
	public final App context;

	boolean updating = false;

	private JPanel pathPanel;
	private JPanel optionsPanel;

	private JPanel extraPanel;

	private JTextField pathField;
	private JLabel iconLabel;

	private JCheckBox skipCheck;
	private JCheckBox keepCheck;

	private JCheckBox filterCheck;
	private JLabel statusLabel;
	private JTextField filterField;
	private JRadioButton containsRadio;
	private JRadioButton exactRadio;
	private JToggleButton collapseButton;
	private JCheckBox includeCheck;

	public ImportDialog(@NonNull App app) {
		super(app.getFrame(), Messages.get(strings[36]), true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		context = Objects.requireNonNull(app);
		context.register(this);
		addWindowListener(new DialogCloser(this));
		addComponentListener(new ComponentResizer(this));
		
		try {
			addWindowListener(new WindowListener(this));

			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			getRootPane().registerKeyboardAction(e -> cancel(), stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(883, 486);

			JPanel panel = new JPanel();
			final ButtonGroup buttonGroup = new ButtonGroup();
			getContentPane().setLayout(new MigLayout(strings[24], strings[6], strings[56]));
			panel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(panel, strings[46]);
			panel.setLayout(new MigLayout(strings[0], strings[56], strings[63]));

			pathPanel = new JPanel();
			panel.add(pathPanel, strings[1]);
			pathPanel.setLayout(new MigLayout("", strings[51], strings[17]));

			iconLabel = new JLabel("");
			iconLabel.setIcon(IconLoader.load(strings[47], strings[58], 12));
			pathPanel.add(iconLabel, strings[53]);

			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);
			pathPanel.add(pathField, strings[38]);

			JButton btnNewButton = new JButton("");
			btnNewButton.addActionListener(e -> {
				context.getSession().getActions().action(1).perform();
			});
			btnNewButton.setIcon(IconLoader.load(strings[59], strings[15], 12));
			pathPanel.add(btnNewButton, strings[33]);

			optionsPanel = new JPanel();
			panel.add(optionsPanel, strings[32]);
			optionsPanel.setLayout(new MigLayout(strings[0], strings[11], strings[40]));

			JPanel panelCheckboxes = new JPanel();
			panelCheckboxes.setLayout(new MigLayout(strings[57], strings[42], strings[43]));
			panelCheckboxes.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			optionsPanel.add(panelCheckboxes, strings[25]);

			includeCheck = new JCheckBox(Messages.get(strings[55]), true);
			panelCheckboxes.add(includeCheck, strings[20]);
			includeCheck.addActionListener(e -> refreshFilters());

			JButton excludeDirButton = new JButton(Messages.get(strings[60]));
			excludeDirButton.addActionListener(
					e -> {
						FolderExclusionDialog dlg = new FolderExclusionDialog();
						dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						dlg.setLocationRelativeTo(this);
						dlg.addCloseListener(() -> {
							if (includeCheck.isSelected()) {
								refreshFilters();
							}
						});
						dlg.setVisible(true);
					});
			panelCheckboxes.add(excludeDirButton, strings[49]);

			filterCheck = new JCheckBox(Messages.get(strings[7]));
			filterCheck.setToolTipText(Messages.get(strings[31]));
			panelCheckboxes.add(filterCheck, strings[65]);
			filterCheck.addActionListener(e -> {
				filterField.setEnabled(filterCheck.isSelected());
				containsRadio.setEnabled(filterCheck.isSelected());
				exactRadio.setEnabled(filterCheck.isSelected());
				refreshFilters();
			});

			filterField = new JTextField();
			filterField.setHorizontalAlignment(SwingConstants.LEFT);
			filterField.setEnabled(false);
			filterField.getDocument().addDocumentListener(new FilterListener(this));

			containsRadio = new JRadioButton(Messages.get(strings[18]));
			containsRadio.setToolTipText(Messages.get(strings[26]));
			containsRadio.setSelected(true);
			containsRadio.addActionListener(e -> refreshFilters());
			buttonGroup.add(containsRadio);
			panelCheckboxes.add(containsRadio, strings[13]);

			exactRadio = new JRadioButton(Messages.get(strings[19]));
			exactRadio.setToolTipText(Messages.get(strings[9]));
			exactRadio.addActionListener(e -> refreshFilters());
			buttonGroup.add(exactRadio);
			panelCheckboxes.add(exactRadio, strings[8]);
			panelCheckboxes.add(filterField, strings[3]);

			statusLabel = new JLabel(Messages.get(strings[30]));

			skipCheck = new JCheckBox(Messages.get(strings[2]));
			skipCheck.setToolTipText(Messages.get(strings[37]));
			optionsPanel.add(skipCheck, strings[21]);
			skipCheck.addActionListener(e -> refreshFilters());
			skipCheck.setSelected(false);

			keepCheck = new JCheckBox(Messages.get(strings[50]));
			keepCheck.setToolTipText(Messages.get(strings[28]));
			optionsPanel.add(keepCheck, strings[4]);
			keepCheck.addActionListener(e -> refreshFilters());
			keepCheck.setSelected(true);

			JPanel resultPanel = new JPanel();
			resultPanel.setBounds(0, 115, 584, 326);
			panel.add(resultPanel, strings[34]);
			resultPanel.setLayout(new MigLayout(strings[0], strings[56], strings[62]));

			JPanel panel_1 = new JPanel();
			panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			resultPanel.add(panel_1, strings[64]);
			panel_1.setLayout(new MigLayout(strings[0], strings[22], strings[56]));

			JButton btnNewButton_1 = new JButton("");
			btnNewButton_1.setIcon(IconLoader.load(strings[59], strings[10], 16));
			btnNewButton_1.addActionListener(e -> {
				setAllChecked(false);
			});
			btnNewButton_1.setToolTipText(strings[16]);
			panel_1.add(btnNewButton_1, strings[41]);

			panel_1.add(statusLabel, strings[29]);

			JButton importButton = new JButton(Messages.get("Import"));
			importButton.addActionListener(e -> importAsync());
			panel_1.add(importButton);

			JScrollPane scrollPane = new JScrollPane();
			resultPanel.add(scrollPane, strings[41]);
			FileTablePanel panel1 = getTableModel();
			JTable table = panel1.table;
			scrollPane.setViewportView(table);

			panel1.hideColumn(Column.idColumn.getIndex());
			panel1.hideColumn(Column.chargeColumn.getIndex());
			panel1.hideColumn(Column.projectNameColumn.getIndex());
			panel1.hideColumn(Column.projectIdColumn.getIndex());
			panel1.hideColumn(Column.originUserColumn.getIndex());
			panel1.hideColumn(Column.importedIdColumn.getIndex());
			panel1.hideColumn(Column.filteredColumn.getIndex());
			panel1.hideColumn(Column.ignoredColumn.getIndex());

			table.getColumnModel().getColumn(Column.selectionColumn.getIndex()).setMaxWidth(25);

			table.getColumnModel().getColumn(Column.stateColumn.getIndex()).setPreferredWidth(90);
			table.getColumnModel().getColumn(Column.fileNameColumn.getIndex()).setPreferredWidth(130);
			table.getColumnModel().getColumn(Column.nameColumn.getIndex()).setPreferredWidth(130);
			table.getColumnModel().getColumn(Column.originColumn.getIndex()).setPreferredWidth(100);
			table.getColumnModel().getColumn(Column.dateColumn.getIndex()).setPreferredWidth(120);
			
			table.setAutoCreateRowSorter(true);
			JPanel Collapsepanel = new JPanel();
			resultPanel.add(Collapsepanel, strings[23]);
			Collapsepanel.setLayout(new MigLayout(strings[0], strings[14], strings[56]));

			collapseButton = new JToggleButton("");
			collapseButton.setIcon(IconLoader.load(strings[59], strings[44], 16));
			collapseButton.setSelectedIcon(IconLoader.load(strings[59], strings[48], 16));
			collapseButton.setFocusPainted(false);
			collapseButton.addActionListener(e -> {
				toggleCollapse();
			});
			Collapsepanel.add(collapseButton, strings[41]);

			filterField.setEnabled(filterCheck.isSelected());
			containsRadio.setEnabled(filterCheck.isSelected());
			exactRadio.setEnabled(filterCheck.isSelected());
			
			loadFile();
			updateStatus();
			refreshFilters();
		} catch (Exception e) {
			Log.logger.error(Log.stackTraceOf(e));
		}
		
		setLocationRelativeTo(app.getFrame());
	}

	public ProjectInfo getProjectInfo() {
		return context.getSession().getProject();
	}
	
	public final FileTablePanel getTableModel() {
		return context.getFileTable();
	}

	@Override
	public void doLayout() {
		getTableModel().table.revalidate();
		super.doLayout();
	}

	private void toggleCollapse() {
		if (collapseButton.isSelected()) {
			pathPanel.setVisible(false);
			optionsPanel.setVisible(false);

			if (extraPanel != null) {
				extraPanel.setVisible(false);
			}

			setSize(getWidth(), getHeight() - (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
		} else {
			pathPanel.setVisible(true);
			optionsPanel.setVisible(true);

			if (extraPanel != null) {
				extraPanel.setVisible(true);
			}

			setSize(getWidth(), getHeight() + (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
		}
	}

	final void refreshFilters() {
		if (updating)
			return;

		updating = true;
		FileTablePanel.report.overwrite = !skipCheck.isSelected();

		String sourcePath = "";
		String origin = "";

		if (!skipCheck.isSelected() || !keepCheck.isSelected()) {
			sourcePath = getProjectInfo().getSourcePath();
		}

		keepCheck.setEnabled(skipCheck.isSelected() || !keepCheck.isSelected());
		skipCheck.setEnabled(!skipCheck.isSelected() || keepCheck.isSelected());

		FileTablePanel tableModel = getTableModel();
		
		if (filterCheck.isSelected() && !filterField.getText().isEmpty()) {
			origin = filterField.getText();
			tableModel.applyFilters(sourcePath, origin, containsRadio.isSelected(), includeCheck.isSelected());
		} else {
			tableModel.applyFilters(sourcePath, origin, keepCheck.isSelected(), includeCheck.isSelected());
		}

		tableModel.refreshFlags();
		updateStatus();
		updating = false;
	}

	private void updateStatus() {
		int[] stateCounts = getTableModel().countStates(FileTablePanel.report.active);
		int unknownCount = stateCounts[EntryState.NEW.getCode()];
		int modifiedItems = stateCounts[EntryState.OUTDATED.getCode()];
		int deletedItems = stateCounts[EntryState.DELETED.getCode()];

		if (unknownCount + modifiedItems + deletedItems == 0) {
			statusLabel.setText(Messages.get(strings[52]));
			return;
		}

		String newFiles = "";
		String modifiedFiles = "";
		String deletedFiles = "";

		if (unknownCount > 0)
			newFiles = unknownCount > 1 ? unknownCount + Messages2.getString(strings[5]) : unknownCount + Messages2.getString(strings[12]);

		if (modifiedItems > 0)
			modifiedFiles = modifiedItems > 1 ? modifiedItems + Messages2.getString(strings[66]) : modifiedItems + Messages2.getString(strings[45]);

		if (deletedItems > 0)
			deletedFiles = deletedItems > 1 ? deletedItems + Messages2.getString(strings[54]) : deletedItems + Messages2.getString(strings[39]);

		String status = newFiles + modifiedFiles + deletedFiles;
		status = status.substring(0, status.length() - 2);
		statusLabel.setText(status);
	}

	private void setAllChecked(boolean value) {
		getTableModel().reload(value);
	}

	final void loadFile() {
		updating = true;

		if (getProjectInfo().getImportPath().toFile().exists()) {
			applyFileSource();
		} else {
			Log.logger.warn(strings[61] + getProjectInfo().getImportPath());
			updating = false;
			return;
		}

		updating = false;
	}

	private void applyFileSource() {
		Path path = getProjectInfo().getImportPath();
		FileTablePanel.report.path = path;
		pathField.setText(path.toString());
		pathField.setToolTipText(path.toString());
		Log.logger.info(strings[27] + getProjectInfo().getImportPath());
		FileTablePanel.report.active = true;
		FileTablePanel.report.overwrite = !skipCheck.isSelected();
	}

	public void cancel() {
		getTableModel().removeDeleted();
		dispose();
	}

	public CompletableFuture<Boolean> importAsync() {
		Log.logger.error(strings[35]);
		FileTablePanel model = getTableModel();
		return model.verifyAll();
	}

	@Override
	public void dispose() {
		context.unregister(this);
		super.dispose();
	}

	@Override
	public void dataChanged(DataEvent event) {
		refreshFilters();
		getTableModel().resetModel();
	}

	public static void show(App app) {
		ImportDialog importDialog = new ImportDialog(app);
		importDialog.setVisible(true);
	}

	@Deprecated
	public void importItems(List<DataSet> items) {
		for (DataSet item : items) {
			ImportHelper.importItem(this, item, getProjectInfo(), context);
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return true;
	}
	
	private static final String[] strings;

	// Decodes the string table once when the class is loaded
	static {
		String[] decoded = new String[67];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0005';
		int position = -1;
		outer: while (true) {
			int seed = 110;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int key = seed;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u0014';
									position = -1;
									break;
							}
							seed = 80;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int at = index;
					while (true) {
						char ch = chars[at];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 25;
								break;
							case 1:
								mask = 38;
								break;
							case 2:
								mask = 1;
								break;
							case 3:
								mask = 29;
								break;
							case 4:
								mask = 95;
								break;
							case 5:
								mask = 68;
								break;
							default:
								mask = 52;
								break;
						}
						chars[at] = (char) (ch ^ (key ^ mask));
						index++;
						if (key != 0) {
							checkEnd = 1;
							break;
						}
						at = key;
					}
				}
			}
		}
	}
}
