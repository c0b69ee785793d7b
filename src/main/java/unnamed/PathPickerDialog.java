package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.json.Json;
import javax.json.JsonWriter;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class PathPickerDialog extends JDialog implements MouseListener, KeyHandler {
	private static final String[] strings;
	ActionListener saveListener = this::onSave;

	public PathPickerDialog(@Nullable Window parent, @NonNull App context, @NonNull AppContext appContext, @NonNull ResourceLoader fileService, @Nullable ItemSelection selection) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.fileService = Objects.requireNonNull(fileService);
		this.workspace = Objects.requireNonNull(context);
		this.preferences = Objects.requireNonNull(appContext);
		this.selection = selection;
	}

	public PathPickerDialog buildDialog() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(PathPickerDialog.class.getResource(strings[65])));
		setTitle(Messages.get(strings[37]));
		addWindowListener(new PathPickerWindowListener(this));

		Project proj = workspace.getProject();
		ProjectTreeModel treeModel = buildTreeTable(proj);

		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(saveListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 700, 600);
		getContentPane().setLayout(new MigLayout(strings[41], strings[45], strings[34]));
		getContentPane().add(createPathPanel(), strings[33]);

		ProjectNode node = treeModel.findNode(proj.lookup(selection == null ? strings[13] : selection.getName()), null);
		treeTable.selectNode(node);

		getContentPane().add(createBodyPanel(), PathPickerDialog.strings[55]);
		refreshStatus();
		return this;
	}

	private JPanel createPathPanel() {
		JPanel panel = new JPanel();

		panel.setLayout(new MigLayout(strings[41], strings[2], strings[40]));

		pathField = new JTextField();
		pathField.setEditable(false);

		panel.add(pathField, strings[66]);

		JButton btnNewButton = new JButton();
		btnNewButton.setIcon(IconLoader.load(strings[48], strings[14], 24));
		btnNewButton.setMaximumSize(new Dimension(30, 30));
		btnNewButton.addActionListener(e -> LinkOpener.open(getPath()));

		String quick = Messages.get(strings[21]);
		btnNewButton.setToolTipText(quick);
		panel.add(btnNewButton, strings[52]);
		return panel;

	}

	private JPanel createBodyPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		panel.setLayout(new MigLayout("", strings[3], strings[71]));
		panel.add(createTreePanel(), strings[33]);
		initTreeScroll();

		panel.add(tablePanel, strings[51]);
		panel.add(createFooterPanel(), strings[44]);
		panel.add(createModePanel(), strings[61]);
		return panel;
	}

	private JPanel createTreePanel() {
		JPanel treePanel = new JPanel();

		treePanel.setLayout(new MigLayout(strings[41], strings[56], strings[27]));
		historyPanel = new FilterSearchPanel(workspace, TreeTable.DEFAULT_FILTER);
		historyPanel.addSearchListener(treeTable);
		treePanel.add(historyPanel, strings[35]);
		return treePanel;
	}

	private void initTreeScroll() {
		tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout(strings[57], strings[19], strings[10]));

		JScrollPane scrollPane = new JScrollPane(treeTable);
		treeTable.setHorizontalScrollEnabled(true);
		tablePanel.add(scrollPane, strings[7]);
		treeTable.addMouseListener(new TreeTableMouseListener(this));
	}

	private JPanel createFooterPanel() {
		JPanel footerPanel = new JPanel();
		footerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		footerPanel.setLayout(new MigLayout(strings[41], strings[45], strings[1]));
		nameLabel = new JLabel("");
		nameLabel.setFont(new Font(strings[63], Font.BOLD, 11));
		toggleButton = new JButton("");
		toggleButton.setBorderPainted(false);
		toggleButton.setContentAreaFilled(false);
		toggleButton.setFocusPainted(false);
		toggleButton.setOpaque(false);
		toggleButton.setFont(toggleButton.getFont().deriveFont(25F));
		toggleButton.setForeground(getResult().isFavorite() ? Color.ORANGE : Color.GRAY);

		toggleButton.addActionListener(e -> {
			boolean isFav = getResult().isFavorite();
			if (isFav) {
				toggleButton.setForeground(Color.GRAY);
				getResult().setFavorite(false);
				toggleButton.setSelected(false);
				toggleButton.setToolTipText(Messages.get(strings[11]));
				return;
			}
			toggleButton.setForeground(Color.ORANGE);
			getResult().setFavorite(true);
			toggleButton.setSelected(true);
			toggleButton.setToolTipText(Messages.get(strings[73]));
		});

		JPanel infoPanel = new JPanel(new MigLayout(strings[18], strings[72], strings[76]));
		infoPanel.add(nameLabel, strings[23]);
		infoPanel.add(toggleButton);
		footerPanel.add(infoPanel, strings[16]);

		pathLabel = new JLabel("");
		pathLabel.setFont(new Font(strings[9], Font.ITALIC, 10));
		footerPanel.add(pathLabel, strings[54]);

		hintLabel = new JLabel(Messages.get(strings[38]));
		hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		footerPanel.add(hintLabel, strings[24]);

		footerPanel.add(createButtonPanel(), strings[4]);
		return footerPanel;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[6], strings[42], strings[59]));
		JButton btnOk = new JButton(Messages.get(hasSelection() ? strings[74] : PathPickerDialog.strings[58]));
		if (hasSelection()) {
			btnOk.setIcon(IconLoader.load(PathPickerDialog.strings[78], strings[47], 16));
		}
		panel.add(btnOk, strings[20]);
		btnOk.addActionListener(e -> saveAndClose());
		btnOk.setActionCommand(strings[0]);
		if (hasSelection()) {
			JButton cancelButton = new JButton(Messages.get(strings[17]));
			cancelButton.setIcon(IconLoader.load(strings[48], strings[29], 16));
			panel.add(cancelButton, strings[43]);
			cancelButton.addActionListener(e -> confirmSelection());
			cancelButton.setActionCommand(strings[46]);
			getRootPane().setDefaultButton(cancelButton);
		}
		return panel;
	}

	private JPanel createModePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(strings[79], strings[5], strings[69]));

		panel.add(new JLabel(Messages2.get(strings[8])), strings[67]);

		compactRadio = new JRadioButton(Messages2.get(strings[75]));
		compactRadio.addActionListener(e -> updateRowHeight());
		compactRadio.setSelected(true);
		radioGroup.add(compactRadio);
		panel.add(compactRadio, strings[70]);
		defaultRadio = new JRadioButton(Messages2.get(strings[60]));
		defaultRadio.addActionListener(e -> updateRowHeight());
		radioGroup.add(defaultRadio);
		panel.add(defaultRadio, strings[36]);
		largeRadio = new JRadioButton(Messages2.get(strings[12]));
		largeRadio.addActionListener(e -> updateRowHeight());
		radioGroup.add(largeRadio);
		panel.add(largeRadio, strings[28]);
		return panel;
	}

	final boolean hasSelection() {
		if (selection != null) {
			return true;
		}
		return false;
	}

	public final Result showModal() {
		try {
			confirmed = false;
			loadState();
			setLocationRelativeTo(getParent());
			Workspace.getInstance().register(this);
			tablePanel.requestFocus();
			setVisible(true);
		} catch (Exception ex) {
			Log.logger.error(PathPickerDialog.strings[31], ex.getMessage());
		}
		return confirmed ? getResult() : null;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public Result getResult() {
		return treeTable.getSelectedResult();
	}

	protected @NonNull Path getPath() {
		return Paths.get(pathField.getText());
	}

	/**
	 * Sets text into the path field without triggering save or reload operations
	 **/
	private boolean setPathText(@Nullable String text) {
		if (text == null) {
			return false;
		}
		pathField.setText(text);
		return true;
	}

	/**
	 * @return true if the path is the default one or an existing file that was loaded, false otherwise
	 */
	public boolean loadFromField() {
		Path path = getPath();

		if (path.equals(defaultPath)) {
			return true;
		}
		File file = path.toFile();
		if (file.exists()) {
			return loadPath(file.toPath());
		}
		return false;
	}

	public boolean loadPath(Path rootPath) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		this.importPath(rootPath);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	private void loadState() {
		try {
			restoreSelection();
			updateRowHeight();
		} catch (Exception ex) {
			Log.logger.error(PathPickerDialog.strings[22], ex.getMessage());
		}
	}

	private String currentModeKey() {
		String mode = strings[53];
		if (compactRadio.isSelected()) {
			mode = strings[39];
		} else if (largeRadio.isSelected()) {
			mode = strings[68];
		}
		return mode;
	}

	private void saveMode() {
		String mode = currentModeKey();
		preferences.setRowSize(mode);
	}

	private void updateRowHeight() {
		int base = 20;
		if (compactRadio.isSelected()) {
			base = 16;
		} else if (largeRadio.isSelected()) {
			base = 26;
		}
		treeTable.setRowHeight(base + base / 2);
	}

	private void restoreSelection() {
		Profile profile = AppContext3.getInstance().getCurrentProfile();
		setPathText(preferences.getDirectory(profile).toString());
		String mode = preferences.getRowSize();
		if (mode.equals(strings[15])) {
			compactRadio.setSelected(true);
		} else if (mode.equals(PathPickerDialog.strings[32])) {
			largeRadio.setSelected(true);
		} else {
			defaultRadio.setSelected(true);
		}
	}

	@Override
	public void dispose() {
		Workspace.getInstance().unregister(this);
		super.dispose();
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return true;
	}

	final void confirmSelection() {
		confirmed = true;
		String mode = currentModeKey();
		preferences.setRowSize(mode);
		Profile profile = AppContext3.getInstance().getCurrentProfile();
		preferences.setProfile(profile);
		dispose();
		historyPanel.refresh();
		refreshStatus();
	}

	public void importPath(Path path) {
		setPathText(workspace.importFrom(path));
	}

	private ProjectTreeModel buildTreeTable(Project proj) {
		String[] columns = {strings[49]};
		String[] parentColumns = {strings[64]};
		ProjectTreeModel treeTableModel = new ProjectTreeModel(proj.getTreeRoot(), Arrays.asList(columns), Arrays.asList(parentColumns));
		treeTableModel.addTreeModelListener(new TreeModelChangeListener());
		int height = 23;

		List<String> keyColumns = new ArrayList<>();
		keyColumns.add(strings[62]);

		ItemTreeCellRenderer itemRenderer = new ItemTreeCellRenderer(keyColumns, strings[77], 500, height);

		if (treeTable == null) {

			treeTable = new TreeTable(treeTableModel, itemRenderer, height);
			treeTable.setSortable(true);
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200); // Set default size
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // switch off auto resizing

			proj.bindTable(treeTable);

			treeTable.applyOptions(workspace.getOptions());
			treeTable.addMouseListener(this);
			return treeTableModel;
		}
		treeTable.setTreeTableModel(treeTableModel);
		treeTable.setTreeCellRenderer(itemRenderer);
		treeTable.getColumnModel().getColumn(0).setPreferredWidth(200); // Set default size
		return treeTableModel;
	}

	private boolean writeJson(Map<String, Object> config, File jsonFile) {
		try (OutputStream os = new FileOutputStream(jsonFile);
				JsonWriter jsonWriter = Json.createWriterFactory(config).createWriter(os);) {

			Project proj = Workspace.getInstance().getProject();
			proj.write(jsonWriter);

			List proxyNodes = proj.getNodes();
			workspace.getModel().getState().getNodeStore().setNodes(proxyNodes);
			ToolModePanel.getInstance().unload(ToolModePanel.getCurrent());
			ToolModePanel.getInstance().load(ToolModePanel.getCurrent());

		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		return true;
	}

	final void saveAndClose() {
		confirmed = false;
		saveMode();
		Profile profile = AppContext3.getInstance().getCurrentProfile();
		Path settingsDir = AppConfig.getInstance().getSettingsDirectory();
		Path settingsPath = settingsDir.resolve(strings[26]);
		Map<String, Object> config = new HashMap<>(1);
		config.put(strings[30], true);
		writeJson(config, settingsPath.toFile());
		preferences.setProfile(profile);
		historyPanel.refresh();
		dispose();
	}

	private void refreshStatus() {
		try {
			Profile userProfile = AppContext3.getInstance().getCurrentProfile();
			Path startDir = preferences.getDirectory(userProfile);
			if (CollectionUtils.isEmpty(defaultPath)) {
				defaultPath = startDir;
			}
			Result result = getResult();
			boolean hasResult = result != null;
			nameLabel.setVisible(hasResult);
			pathLabel.setVisible(hasResult);
			hintLabel.setVisible(hasResult);
			if (hasResult) {
				String hitInfo = result.getRelativePath().toString();
				String hitPath = StringUtil.remove(hitInfo, '\u2605').trim();
				Path resultPath = startDir.resolve(hitPath);
				String info = resultPath.toString();
				String hitName = StringUtil.remove(result.getName(), '\u2605').trim();
				nameLabel.setText(hitName);
				pathLabel.setText(hitPath);
				pathLabel.setToolTipText(info);
				hintLabel.setText("");
				hintLabel.setIcon(result.getIcon());
				hintLabel.setToolTipText(info);
				toggleButton.setForeground(getResult().isFavorite() ? Color.ORANGE : Color.GRAY);
				toggleButton.setToolTipText(getResult().isFavorite() ? Messages.get(strings[50]) : Messages.get(strings[25]));
				toggleButton.setSelected(!getResult().isFavorite());
				confirmed = true;
			}
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
			confirmed = false;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		refreshStatus();
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	private void onSave(ActionEvent e) {
		saveAndClose();
	}

	private static final long serialVersionUID = 1L;
	private final App workspace;
	private final ResourceLoader fileService;
	private final AppContext preferences;
	private JLabel hintLabel;
	private JLabel nameLabel;
	private JLabel pathLabel;
	private JButton toggleButton;
	private JRadioButton compactRadio;
	private JRadioButton defaultRadio;
	private JRadioButton largeRadio;
	private @NonNull Path defaultPath = AppPaths.defaultPath;

	private boolean confirmed = false; // For tracking ok/cancel action
	private FilterSearchPanel historyPanel = null;
	private JPanel tablePanel = null;
	private final ButtonGroup radioGroup = new ButtonGroup();

	private static final String keyName;
	private JTextField pathField;
	private @Nullable ItemSelection selection;
	protected @Nullable TreeTable treeTable = null;

	// Decodes the string table: two encoded blocks split into length-prefixed chunks
	static {
		String[] strs = new String[80];
		int strCount = 0;
		String str = "";
		int length = str.length();
		char chunkLength = '\u0006';
		int from = -1;
		int key = 18;
		boolean lastBlock = false;
		while (true) {
			from++;
			char[] tmp = str.substring(from, from + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 61;
					break;
				default:
					mask = 54;
					break;
				}
				tmp[pos] = (char) (tmp[pos] ^ (key ^ mask));
			} while (++pos < tmp.length);
			strs[strCount++] = new String(tmp).intern();
			if ((from += chunkLength) < length) {
				chunkLength = str.charAt(from);
				continue;
			}
			if (lastBlock) {
				break;
			}
			str = "";
			length = str.length();
			chunkLength = '\u000f';
			from = -1;
			key = 60;
			lastBlock = true;
		}
		strings = strs;
		keyName = strs[48];
	}
}
