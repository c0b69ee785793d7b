/*
 * A modal Swing dialog that lets the user pick or create a project, give it a name, choose a
 * language and choose between two target directories before accepting. The constructor builds the
 * header, project, options and button panels in that order, then sets ready and runs
 * updateVisibility and refreshTexts, which ends in refreshState, so listeners fired while
 * components are still being built return at once. Choosing, dropping or opening a project goes
 * through loadProject into the combo, and refreshState then reloads the project from the selected
 * path, updates the status labels, checks the name and directory and enables OK. saveProject
 * writes the name, language and chosen directory into the store entry and config, sets accepted
 * and disposes, while Close clears project and projectName. Callers read accepted, getProject and
 * getProjectName once the blocking setVisible(true) in the constructor returns.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

public class ProjectDialog extends JDialog implements ChangeHandler {
	/**
	 * Filled once by the static initializer. Every label, icon name, layout constraint and message
	 * key in the dialog is looked up here by index, so adding or reordering entries shifts every
	 * later use.
	 */
	private static final String[] strings;

	static {
		// the string table is stored encoded in two blocks of length-prefixed entries
		String[] decoded = new String[119];
		// The first block fills from index 0, and its returned count is where the second block
		// starts, so the second block's entries follow with no gap in the 119 slots.
		int count = decodeBlock("", '\u0011', 100, decoded, 0);
		decodeBlock("", '\u0018', 114, decoded, count);
		strings = decoded;
	}

	/**
	 * Static initializers run in textual order, so this reads strings only after the static block
	 * has assigned it; placed above that block, strings would still be null and indexing it would
	 * throw a NullPointerException.
	 */
	private static final String iconSet = strings[10];
	private static final String fontFamily = strings[84];
	private static final long serialVersionUID = 1L;

	/**
	 * Null until a project is loaded in create mode, or the project passed to the constructor in
	 * edit mode; the Close button resets it to null.
	 */
	private Account project = null;
	private String projectName = "";

	private final AppContext config;
	private final ProfileRegistry store;
	/**
	 * Set true only by saveProject; Close sets it false and Escape leaves it unchanged.
	 */
	public boolean accepted = false;
	private UUID dialogId = null;
	/**
	 * Guard read by the listeners and refresh methods: while false they return without touching
	 * components, which keeps them away from fields not yet built during construction.
	 */
	private boolean ready = false;
	private String statusText = "";
	private final JPanel contentPanel = new JPanel();
	private JButton okButton;

	private JButton closeButton;
	private JComboBox<FileEntry> projectCombo;
	private JTextField namePathField;

	private JTextField projectDirField;
	private JTextField customDirField;
	private JRadioButton defaultRadio;
	private JRadioButton customRadio;
	private JLabel statusLabel;
	private JLabel statusIconLabel;
	private JLabel pathStatusLabel;
	private JLabel defaultStatusLabel;

	private JLabel customStatusLabel;
	private JLabel helpLabel;

	private JLabel versionLabel;
	private JLabel nameLabel;
	private JButton browseButton;
	private LanguageSelector languageSelector;

	private String language = "";
	/**
	 * Updated by the language selector and by refreshTexts; saveProject passes it to
	 * AppContext.setLanguage only when it is not blank.
	 */
	public String selectedLanguage = "";

	/**
	 * Custom directory chosen with the browse button or restored from an existing store entry;
	 * when blank, getCustomPath2 falls back to config.getFallbackName().
	 */
	private String selectedPath;

	/**
	 * Decodes one block of the string table.
	 * @return index after the last decoded entry
	 */
	private static int decodeBlock(String data, char firstLength, int key, String[] table, int index) {
		// The first entry's length comes from the parameter; every later entry is preceded by one
		// char giving its length. Each char is XORed with key XOR mask(i), where i is the position
		// within the entry, so the mask sequence restarts for every entry: a 3-char entry uses
		// mask(0), mask(1) and mask(2).
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			} while (++i < chars.length);
			// Entries are interned, so equal table strings share one instance.
			table[index++] = new String(chars).intern();
			pos += length;
			// The loop ends once pos reaches the end of data, and the returned index is the next
			// free table slot.
			if (pos >= data.length()) {
				return index;
			}
			// pos now points at the length char of the next entry; the increment below skips it,
			// so the substring starts at the entry's first char.
			length = data.charAt(pos);
			pos++;
		}
	}

	private static int mask(int index) {
		// The mask repeats with period 7, so position 7 gets the same value as position 0.
		switch (index % 7) {
		case 0:
			return 18;
		case 1:
			return 102;
		case 2:
			return 23;
		case 3:
			return 25;
		case 4:
			return 94;
		case 5:
			return 35;
		default:
			return 5;
		}
	}

	public Account getProject() {
		return project;
	}

	public String getProjectName() {
		return projectName;
	}

	public UUID getDialogId() {
		return dialogId;
	}

	/**
	 * Bound to Escape below. It only hides the dialog, without disposing it or resetting accepted,
	 * project or projectName as the Close button does.
	 */
	ActionListener closeListener = e -> {
		setVisible(false);
	};

	/**
	 * Create the dialog.
	 * @param config Configuration
	 * @param store store of data
	 * @param project project to show, or null to create a new one
	 * 
	 */
	public ProjectDialog(AppContext config, ProfileRegistry store, Account project) {
		// Built toolkit-modal and switched to application-modal further down before it is shown.
		super(null, ModalityType.TOOLKIT_MODAL);
		this.config = config;
		this.store = store;
		// Read once. It selects the icon, titles and OK text, and decides whether the
		// open-existing button is created at all.
		this.expertMode = (boolean) Workspace.getOrDefault(Workspace::isExpertEnabled, false);
		// creatingNew decides whether the combo is editable, whether the choose buttons are
		// enabled and how populateProjects fills the list.
		if (project != null) {
			this.project = project;
			this.creatingNew = false;
		} else {
			this.creatingNew = true;
		}
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setResizable(false);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				ResourceLoader.resolvePath(expertMode ? strings[29] : strings[45])));
		
		// Initial status text order: the current workspace profile, else a message when the store
		// has no entries, else the first sorted entry. Example: no profile and entries [A, B]
		// gives A's group and name.
		if (this.creatingNew) {
			List<FileEntry> projectList = store.sortedEntries();
			Profile profile = Workspace.getContext();

			if (profile != null) {
				statusText = profile.getGroup() + strings[20] + profile.getName();
			}
			else if (CollectionUtils.isEmpty(projectList)) {
				statusText = Messages2.text(strings[109]);
			} else {
				FileEntry entry = projectList.get(0);
				statusText = entry.getGroup() + strings[20] + entry.getName();
			}
		}
		else {
			statusText = this.project.getGroup() + strings[20] + this.project.getName();
		}
		dialogId = UUID.randomUUID();
		setModalityType(ModalityType.APPLICATION_MODAL);
		setTitle(expertMode ? Messages2.text(strings[39]) : Messages2.text(strings[73]));

		int width = 747;
		int height = 439;

		// Fixed 747x439 size, then centred: on a 1920x1080 screen x = (1920 - 747) / 2 = 586 and y
		// = (1080 - 439) / 2 = 320.
		setBounds(100, 100, width, height);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int frameWidth = getWidth();
		int frameHeight = getHeight();

		int x = (screenSize.width - frameWidth) / 2;
		int y = (screenSize.height - frameHeight) / 2;
		setLocation(x, y);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[91]);
		contentPanel.setLayout(new MigLayout("",
				strings[65], strings[78]));

		// The order matters: the project panel creates the combo and its listener, the options
		// panel creates the fields that refreshState and updateControls touch, and buildButtons
		// creates okButton; ready stays false throughout, so early selection events do nothing.
		buildHeaderPanel();
		
		buildProjectPanel( );
		buildOptionsPanel();
		buildButtons();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Set only after every component exists, so the calls below are the first that actually
		// update the components.
		ready = true;
		updateVisibility();
		// refreshTexts ends with refreshState, which performs the first validation and may enable
		// OK; it also sets language, which the next line hands to the selector.
		refreshTexts();
		languageSelector.setSelected(language);
		
		// For an application-modal dialog this call blocks until the dialog is hidden, so the
		// counter below is updated only after the dialog closes.
		setVisible(true);
		if (AppState.getSession() == null) {
			ConfigFlags.setFlag(ConfigFlags.readFlagA() + 1);
		}
	}

	/**
	 * Create-new mode: no project is passed, so creatingNew becomes true.
	 */
	public ProjectDialog(AppContext config, ProfileRegistry store) {
		this( config, store, null);
	}

	private void buildHeaderPanel() {
		JPanel headerPanel = new JPanel();
		contentPanel.add(headerPanel, strings[37]);
		headerPanel.setLayout(new MigLayout(Messages2.text(strings[103]), strings[85],
				strings[4]));

		JLabel headerImage = new JLabel("");
		headerImage.setHorizontalAlignment(SwingConstants.CENTER);
		headerImage.setIcon(ResourceLoader.getLogoIcon(true));
		headerPanel.add(headerImage, strings[53]);

		// Its text is set later by refreshTexts from the profile's licence level.
		titleLabel = new JLabel("");
		titleLabel.setFont(new Font(strings[99], Font.ITALIC, 9));
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		headerPanel.add(titleLabel, strings[110]);

		versionLabel = new JLabel("");
		versionLabel.setText(strings[90] + BuildInfo.getDisplayVersion() + " "
				+ BuildInfo.getTimestamp() + " ");
		// refreshTexts later replaces this tooltip using a different message key.
		versionLabel.setToolTipText(Messages2.text(strings[33]) + config.getVersionInfo());
		versionLabel.setFont(new Font(fontFamily, Font.ITALIC, 9));
		versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		headerPanel.add(versionLabel, strings[101]);

	}

	private void buildProjectPanel( ) {
		
		// Project Main Panel

		projectPanel = new JPanel();
		// projectPanel must be assigned before buildProjectCombo, which adds the combo to it and
		// registers it as a file drop target.
		contentPanel.add(projectPanel, strings[96]);
		projectPanel.setLayout(
				new MigLayout("", strings[48],
						strings[75]));

		helpLabel = new JLabel("");
		projectPanel.add(helpLabel, strings[35]);
		// Visibility and tooltip of this label are switched by updateStatus according to whether a
		// valid project is loaded.
		helpLabel.addMouseListener(new HelpMouseListener(this));
		helpLabel.setIcon(IconLoader.load(iconSet, strings[87], 16));

		statusLabel = new JLabel(strings[71] + this.statusText);
		projectPanel.add(statusLabel, strings[116]);
		statusLabel.setAlignmentX(4.0F);
		statusLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		statusLabel.setFont(new Font(fontFamily, Font.BOLD, 12));

		statusIconLabel = new JLabel("");
		projectPanel.add(statusIconLabel, strings[18]);
		statusIconLabel.setIcon(IconLoader.load(iconSet, strings[38], 12));
		buildProjectCombo();

		chooseButton = new JButton("", IconLoader.load(iconSet, strings[30], 16));
		chooseButton.addActionListener(e -> {
			chooseProjectDirectory();
		});
		projectPanel.add(chooseButton, strings[3]);

		// Choosing another project is only possible in create mode; in edit mode the button stays
		// disabled.
		chooseButton.setEnabled(creatingNew);

		// The open-existing button is created only in expert mode and added only when the export
		// format is enabled; refreshTexts null-checks it for the other cases.
		if (expertMode) {
			openExistingButton = new JButton("", IconLoader.load(iconSet, strings[72], 16));
			openExistingButton.addActionListener(e -> {
				// openExistingProject returns false both when no file is picked and when the
				// picked file cannot be read as a project, and either case shows the error.
				if (!openExistingProject()) {
					showError();
				}
			});
			openExistingButton.setEnabled(creatingNew);

			if (ExportFormat.MSCREATOR.isEnabled()) {
				projectPanel.add(openExistingButton, strings[83]);
			}
		}
	}

	/**
	 * Logs the message and shows the same text in a blocking error box.
	 */
	private void showError() {
		String str = Messages2.text(strings[34]);
		Log.logger.error(str);
		JOptionPane.showMessageDialog(this, str, strings[14], JOptionPane.ERROR_MESSAGE);

	}

	private JPanel projectPanel;
	private JLabel titleLabel;
	private JButton chooseButton;
	private JButton openExistingButton;

	private void buildOptionsPanel() {
		JPanel optionPanel = new JPanel();
		optionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(optionPanel, strings[81]);
		optionPanel.setLayout(new MigLayout("",
				strings[106], strings[105]));

		// Builds the name row, then the language selector, then the default and custom directory
		// panels sharing one radio group.
		buildNameField(optionPanel);

		buildLanguageSelector(optionPanel);

		defaultPanel = new JPanel();
		optionPanel.add(defaultPanel, strings[11]);
		defaultPanel.setLayout(new MigLayout(strings[13], strings[107],
				strings[113]));

		defaultRadio = new JRadioButton(Messages2.text(strings[23]));
		defaultPanel.add(defaultRadio, strings[69]);
		// radioGroup is initialised at its declaration, which runs before the constructor body, so
		// it is usable here even though it is declared further down.
		radioGroup.add(defaultRadio);
		defaultRadio.addActionListener(e -> {
			projectDirField.setEnabled(defaultRadio.isSelected());
			// updateControls(true) re-enables both radios and re-checks the directory of the
			// option now selected.
			updateControls(true);
		});
		defaultRadio.setFont(new Font(fontFamily, Font.ITALIC, 11));
		defaultRadio.setVerticalAlignment(SwingConstants.TOP);
		defaultRadio.setText(Messages2.text(strings[26]));

		defaultStatusLabel = new JLabel("");
		defaultPanel.add(defaultStatusLabel, strings[21]);
		defaultStatusLabel.setIcon(IconLoader.load(iconSet, strings[38], 12));

		projectDirField = new JTextField("");
		// The directory fields are read-only displays, filled by refreshPathFields.
		styleField(projectDirField, strings[79]);
		defaultPanel.add(projectDirField, strings[6]);

		customPanel = new JPanel();
		optionPanel.add(customPanel, strings[41]);
		customPanel.setLayout(new MigLayout(strings[94],
				strings[54], strings[82]));

		customRadio = new JRadioButton(Messages2.text(strings[70]));

		customPanel.add(customRadio, strings[68]);
		customRadio.addActionListener(e -> {
				customDirField.setEnabled(customRadio.isSelected());
				updateControls(true);
		});
		// Custom starts selected; updateVisibility may then select the default option from the
		// saved config.
		customRadio.setSelected(true);
		radioGroup.add(customRadio);

		customRadio.setFont(new Font(fontFamily, Font.ITALIC, 11));
		customRadio.setVerticalAlignment(SwingConstants.TOP);

		customStatusLabel = new JLabel("");
		customStatusLabel.setIcon(IconLoader.load(iconSet, strings[38], 12));
		customPanel.add(customStatusLabel, strings[21]);

		customDirField = new JTextField("");
		styleField(customDirField, strings[49]);

		customPanel.add(customDirField, strings[8]);

		browseButton = new JButton("");
		browseButton.setIcon(IconLoader.load(iconSet, strings[31], 16));

		customPanel.add(browseButton, strings[62]);
		browseButton.setToolTipText(Messages2.text(strings[86]));
		browseButton.addActionListener(e -> {
			chooseCustomDirectory();
		});

		// Shows the result of name validation set by validateName, not a directory status.
		pathStatusLabel = new JLabel("");
		pathStatusLabel.setIcon(IconLoader.load(iconSet, strings[38], 12));
		optionPanel.add(pathStatusLabel, strings[46]);

	}

	private void chooseCustomDirectory() {
		String text = customDirField.getText();
		File file = new File(text);
		// The chooser opens at the directory shown in the custom field and accepts directories
		// only.
		FileChooser chooser = new FileChooser(file);
		chooser.setDialogTitle(Messages2.text(strings[28]));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		int result = chooser.showOpenDialog(this);
		// Cleared so a cancelled chooser leaves selectedPath unchanged instead of reusing the
		// starting directory.
		file = null;
		if (result == FileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
		}
		if (file != null) {
			selectedPath = file.getAbsolutePath();
			refreshPathFields();
			updateControls(true);
		}
	}

	private void buildNameField(JPanel optionPanel) {
		namePathField = new JTextField("");
		namePathField.setHorizontalAlignment(SwingConstants.CENTER);
		String label = store.getLabel();
		String defaultPath = config.getDefaultName();
		// The store's label wins; the config default name is used only when the label is blank.
		if (CollectionUtils.isBlank(label)) {
			namePathField.setText(defaultPath);
		} else {
			namePathField.setText(label);
		}
		namePathField.setFont(new Font(fontFamily, Font.BOLD, 14));
		namePathField.setColumns(10);
		namePathField.setToolTipText(Messages2.text(strings[77]));
		namePathField.addKeyListener(new NameKeyListener(this));

		nameLabel = new JLabel(Messages2.text(strings[61]));
		nameLabel.setFont(new Font(fontFamily, Font.BOLD, 12));
		optionPanel.add(nameLabel, strings[60]);
		optionPanel.add(namePathField, strings[115]);
	}

	private void buildLanguageSelector(JPanel optionPanel) {
		languageSelector = new LanguageSelector();

		languageSelector.setVisible(true);
		languageSelector.addActionListener(e -> {
			// Ignored until construction finishes; afterwards it switches the locale for Messages2
			// and Observables and refreshTexts relabels everything and revalidates.
			if (ready) {
				selectedLanguage = languageSelector.getSelectedCode();
				// Built from the language code alone, with no country.
				Locale locale = new Locale(selectedLanguage);
				Messages2.setLocale(locale);
				Observables.setLocale(locale);
				refreshTexts();
			}
		});
		optionPanel.add(languageSelector, strings[0]);
	}

	private void styleField(JTextField textField, String key) {
		// Turns the field into a borderless, transparent, read-only label whose tooltip is the
		// given message key's text.
		textField.setEditable(false);
		textField.setBorder(null);
		textField.setBackground(null);
		textField.setOpaque(false);
		textField.setFont(new Font(fontFamily, Font.PLAIN, 11));
		textField.setColumns(10);

		textField.setToolTipText(Messages2.text(key));

	}

	private JPanel customPanel;
	private JPanel defaultPanel;
	private final ButtonGroup radioGroup = new ButtonGroup();

	private void buildButtons() {

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPane, strings[112]);
		closeButton = new JButton(Messages2.text(strings[97]), IconLoader.load(iconSet, strings[9], 12));
		closeButton.addActionListener(e -> {
			
			// Clears the results so callers see no project and accepted is false.
			projectName = "";
			project = null;
			accepted = false;
			setVisible(false);
			dispose();
		});
		closeButton.setFont(new Font(fontFamily, Font.PLAIN, 14));
		closeButton.setActionCommand(strings[102]);
		buttonPane.add(closeButton);

		String okText = expertMode ? Messages2.text(strings[15]) : Messages2.text(strings[17]);
		okButton = new JButton(okText, IconLoader.load(iconSet, strings[38], 12));
		okButton.addActionListener(e -> {
			saveProject();
		});
		okButton.setFont(new Font(fontFamily, Font.BOLD, 14));
		// Stays disabled until updateControls or refreshState find both the name and the directory
		// valid; as the default button it makes Enter run saveProject only when enabled.
		okButton.setEnabled(false);
		okButton.setActionCommand(strings[5]);
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

	}

	private void buildProjectCombo() {
		projectCombo = new JComboBox<>();
		// Editable and enabled only in create mode, where a path can be typed; in edit mode it
		// shows a single fixed entry.
		projectCombo.setEditable(creatingNew);
		projectCombo.setEnabled(creatingNew);
		projectPanel.add(projectCombo, strings[55]);
		populateProjects();
	}

	private void populateProjects() {
		Vector<FileEntry> entries = new Vector<>();
		// Create mode registers the refresh listener and two drop targets and lists all store
		// entries; edit mode lists only the entry for the given project.
		if (creatingNew) {
			projectCombo.setRenderer(new BasicComboBoxRenderer());
			projectCombo.setEditor(new CustomComboEditor());

			projectCombo.addActionListener(e -> {
				{
					refreshState();
			}} );
				// Only the first dropped file is used; its path is loaded as a project directory.
				new FileDropHandler(projectPanel, files -> openPath(files[0].getPath()));
				new FileDropHandler(projectCombo, files -> openPath(files[0].getPath()));

				List<FileEntry> list = store.sortedEntries();
				if (list != null) {
					for (FileEntry entry : list) {
						entries.add(entry);
					}
				}
		} else {
			FileEntry entry = store.getOrCreateEntry(config, this.project);
			if (entry != null) {
					entries.add(entry);
			}
		}
		DefaultComboBoxModel<FileEntry> model = new DefaultComboBoxModel<>(
				entries);

		projectCombo.setModel(model);
		// Selecting index 0 during construction may fire the listener, but ready is still false,
		// so refreshState returns at once.
		if (!entries.isEmpty()) {
			projectCombo.setSelectedIndex(0);
		}
	}

	private void openPath(String path) {
		// Blank paths are ignored, so an empty drop changes nothing.
		if (CollectionUtils.isBlank(path)) {
			return;
		}
		Path projectPath = Paths.get(path);
		loadProject(projectPath);
	}

	@SneakyThrows
	private void loadProject(Path projectPath) {
		// add is true when the store has no entry for this project under the config name; only
		// entries that already existed restore their custom directory and radio choice below.
		// @SneakyThrows lets checked exceptions from Account.open propagate unchecked.
		this.project = Account.open(projectPath, false);
		boolean add = store.findEntry(config.getName(), this.project) == null;
		FileEntry entry = store.getOrCreateEntry(config, this.project);
		entry.setLabel(this.project.getLocation());
		if (!add) {
			selectedPath = entry.getCustomDir();
			defaultRadio.setSelected(entry.isDefault());
			customRadio.setSelected(!entry.isDefault());
		}
		// ready is dropped while the entry is moved to the top so the remove and insert events do
		// not run refreshState; the finally restores it even if either call throws.
		ready = false;
		try {
			projectCombo.removeItem(entry);
			projectCombo.insertItemAt(entry, 0);
		} finally {
			ready = true;
		}
		// Runs with ready true, so the combo's action listener can refresh the status for the
		// entry now on top.
		projectCombo.setSelectedIndex(0);

	}

	/**
	 * Lets the user pick an existing project file and loads it.
	 * 
	 * @return dialog result
	 */
	private boolean openExistingProject() {

		// The file chooser starts at the directory currently typed or selected in the combo.
		Path selectedPath = getSelectedPath();

		/**
		 * Show open file dialog
		 */
		File file = DebugState.pickFile(DialogMode2.OPEN_ONE, selectedPath.toFile(),
				new Messages(strings[118]));

		if (file == null) {
			return false;
		}
	

		// The file is parsed as a project only to check it; the project actually kept is reopened
		// by loadFile from the file's parent directory.
		Account project = ProjectFiles.tryRead(file.toPath(), Account.class,
				Account.DEFAULT_FORMAT);
		if (project == null) {
			return false;
		}
		file = ConfigFlags.resolveFile(file, false);
		loadFile(file);
		return true;
	}

	@SneakyThrows
	private void loadFile(File file) {
		if (file == null) {
			return;
		}
		// Opened here with the second argument true, then loadProject reopens the same directory
		// with false; the second instance is the one kept, and it is saved below.
		this.project = Account.open(file.toPath().getParent(), true);
		Path projectPath = file.toPath().getParent();
		// The editor text is set before loadProject so later calls to getSelectedPath, including
		// the one in refreshState, read this directory.
		projectCombo.getEditor().setItem(projectPath.toString());

		loadProject(projectPath);
		project.save();
		refreshPathFields();
	}

	/**
	 * Opens a file dialog to choose a project file and loads it.
	 * @return true if a file was chosen
	 */
	private boolean chooseProjectDirectory() {
		Path selectedPath = getSelectedPath();

		List<ExtensionFilter> filters = new ArrayList<>();
		
		// A single extension filter limits the dialog to project files.
		filters.add(new ExtensionFilter(Messages2.text(strings[93]), strings[50]));
		DialogResult chosenFile = FileDialogs.openDialog(DialogMode2.OPEN_ONE, selectedPath.toFile(), "", filters, null,
				new Messages(strings[64]));

		if (!chosenFile.isApproved()) {
			return false;
		}

		File file = chosenFile.getFile();
		// A chosen directory is mapped to the project file inside it; loadFile then works on that
		// file's parent. Example: choosing a file in /p loads /p.
		if (file.isDirectory()) {
			file = ConfigFlags.resolveFile(file, false);
		}

		loadFile(file);
		return true;
	}

	private boolean isProjectDirectory(Path path) {
		// True only for a non-empty path that is a directory holding a resolvable project file
		// that exists.
		if (CollectionUtils.isEmpty(path)) {
			return false;
		}

		File dir = path.toFile();
		if (dir.isDirectory()) {
			File projectFile = ConfigFlags.resolveFile(dir, false);
			if (projectFile != null && projectFile.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads the project in the selected directory if it contains one.
	 * 
	 * @return true if a project was loaded
	 */
	@SneakyThrows
	private boolean loadExistingProject() {
		Path selectedPath = getSelectedPath();

		// Used by refreshState; its result decides whether updateStatus shows the project as
		// valid.
		if (isProjectDirectory(selectedPath)) {
			loadProject(selectedPath);
			project.save();
			refreshPathFields();
			return true;
		} else {
			return false;
		}
	}

	@NonNull
	private Path getSelectedPath() {
		FileEntry entry = getSelectedProject();
		// Typed editor text takes precedence; the selected entry's path, or the default path, is
		// used only when the text gives an empty path.
		Path selectedPath = Paths.get(projectCombo.getEditor().getItem().toString());
		if (CollectionUtils.isEmpty(selectedPath)) {
			selectedPath = entry != null ? entry.getPath() : AppPaths.defaultPath;
		}
		return selectedPath;
	}

	private FileEntry getSelectedProject() {
		FileEntry entry = null;
		Object selection = projectCombo.getSelectedItem();
		// An editable combo can hold a typed String, so only FileEntry selections are returned;
		// anything else gives null.
		if (selection instanceof FileEntry) {
			entry = (FileEntry) selection;
		}
		return entry;
	}

	private void updateStatus(boolean valid) {
		String msg = null;
		Color color = null;
		// The valid branch reads project, which loadExistingProject has just set when it returned
		// true.
		if (valid) {
			msg = Messages2.text(strings[88]);
			color = Color.BLACK;
			statusIconLabel.setIcon(IconLoader.load(strings[111], strings[114], 12));
			statusText = project.getGroup() + strings[47] + project.getName();
			helpLabel.setVisible(true);
			helpLabel.setToolTipText(ProjectTooltip.describe(project));
		} else {
			msg = Messages2.text(strings[95]);
			color = Color.RED;
			statusIconLabel.setIcon(IconLoader.load(iconSet, strings[16], 12));
			statusText = Messages2.text(strings[100]);
			helpLabel.setVisible(false);
		}
		statusIconLabel.setToolTipText(msg);

		statusLabel.setForeground(color);
		statusLabel.setText(statusText);
		statusLabel.setToolTipText(msg);

		projectCombo.setForeground(color);
		projectCombo.setToolTipText(msg);

	}

	private void updateVisibility() {

		// Returns before any component is touched during construction, until ready is set.
		if (!ready) {
			return;
		}	

		namePathField.setEditable(!config.isReadOnlyMode());
		boolean defaultSaved = config.isSavedFor(project);
		defaultRadio.setSelected(defaultSaved );
		// In project mode one panel is hidden depending on the saved default: with the default
		// saved only the default panel stays visible, otherwise only the custom panel.
		if (defaultSaved) {
			customPanel.setVisible(!config.isProjectMode());
		}
		else {
			defaultPanel.setVisible(!config.isProjectMode());
		}

	}

	
	private void refreshState() {

		if (!ready) {
			return;
		}

		projectDirField.setEnabled(defaultRadio.isSelected());
		customDirField.setEnabled(customRadio.isSelected());
		browseButton.setEnabled(customRadio.isSelected());

		// Each refresh reloads the project from the selected path, so typing or selecting a new
		// path replaces project.
		boolean valid = loadExistingProject();
		updateStatus(valid);
		refreshPathFields();
		boolean validName = validateName();
		// Directory options are enabled only when both the project and the name are valid, and OK
		// is enabled only when the directory check passes as well.
		boolean validPath = updateControls(valid && validName);

		okButton.setEnabled(valid && validName && validPath);
	}

	/**
	 * Package-visible check that validates the name and whether the selected path holds a project
	 * without loading it, then updates only the directory controls.
	 */
	final void revalidateState() {
		boolean validName = validateName();
		boolean isValid = validName && isProjectDirectory(getSelectedPath());
		updateControls(isValid);
	}

	/**
	 * Updates the directory controls.
	 * @param synchronizes whether the directory options are enabled
	 * @return true if valid path
	 */
	private boolean updateControls(boolean synchronizes) {
		boolean validPath = false;

		if (!ready) {
			return validPath;
		}

		projectDirField.setEnabled(defaultRadio.isSelected());
		customDirField.setEnabled(customRadio.isSelected());
		browseButton.setEnabled(customRadio.isSelected());

		// With false every directory control and OK are disabled and both status icons hidden, and
		// the method reports an invalid path.
		if (!synchronizes) {
			defaultRadio.setEnabled(false);
			projectDirField.setEnabled(false);
			defaultStatusLabel.setVisible(false);

			customRadio.setEnabled(false);
			customDirField.setEnabled(false);
			browseButton.setEnabled(false);
			customStatusLabel.setVisible(false);
			okButton.setEnabled(validPath);
			return validPath;
		}
		defaultRadio.setEnabled(true);
		customRadio.setEnabled(true);
		boolean defaultDir = defaultRadio.isSelected();
		defaultStatusLabel.setVisible(defaultDir);
		customStatusLabel.setVisible(!defaultDir);

		updateCustomFields(!defaultDir);
		// The default option checks getCustomPath against defaultStatusLabel, the custom option
		// checks getOutputPath against customStatusLabel, through updatePathStatus's first
		// argument.
		validPath = defaultDir
				? updatePathStatus(defaultDir, defaultStatusLabel)
				: updatePathStatus(defaultDir, customStatusLabel);
		okButton.setEnabled(validPath);
		return validPath;
	}

	/**
	 * Disables the fields of the directory option not in use.
	 * @param isExisting true to disable the project directory option, false for the custom one
	 */
	private void updateCustomFields(boolean isExisting) {
		// Called with true when the custom option is selected, so the default option's field and
		// icon are turned off, and the reverse for false.
		if (isExisting) {
			projectDirField.setEnabled(false);
			defaultStatusLabel.setVisible(false);
		} else {
			customDirField.setEnabled(false);
			browseButton.setEnabled(false);
			customStatusLabel.setVisible(false);
		}
	}

	/**
	 * Sets path status indicator
	 * @param isExisting true to check the project directory, false for the custom one
	 * @param statusLabel label that shows the result
	 * @return true if the path is writable or does not exist yet
	 */
	private boolean updatePathStatus(boolean isExisting, JLabel statusLabel) {
		boolean valid = false;
		File file = isExisting ? getCustomPath().toFile() : getOutputPath().toFile();
		if (file != null) {
			okButton.setText(expertMode ? Messages2.text(strings[43]) : Messages2.text(strings[66]));
			// An existing directory is valid only if writable; a missing one counts as valid
			// because saveProject creates it with mkdirs.
			if (file.exists()) {
				statusLabel.setIcon(IconLoader.load(iconSet, strings[38], 12));
				statusLabel.setToolTipText(Messages2.text(strings[1]));

				okButton.setIcon(IconLoader.load(iconSet, strings[38], 12));
				valid = file.canWrite();
			} else {
				statusLabel.setIcon(IconLoader.load(iconSet, strings[12], 12));
				statusLabel.setToolTipText(Messages2.text(strings[59]));
				okButton.setIcon(IconLoader.load(iconSet, strings[12], 12));
				valid = true;
			}
		}
		// Any failure replaces the icon and tooltip set above, so the label always shows the final
		// result.
		if (!valid) {
			statusLabel.setIcon(IconLoader.load(iconSet, strings[58], 12));
			statusLabel.setToolTipText(Messages2.text(strings[108]));
		}
		return valid;
	}

	private boolean validateName() {
		String name = namePathField.getText();
		// A blank or whitespace-only name fails and leaves projectName and the config unchanged.
		if (name.trim().equals("")) {
			pathStatusLabel.setIcon(IconLoader.load(iconSet, strings[58], 12));
			pathStatusLabel.setToolTipText(Messages2.text(strings[22]));
			return false;
		} else {
			// The normalised name is stored in the config and written back into the field, so each
			// validation shows the normalised form.
			projectName = AppConfig.normalize(name);
			config.setProjectName(projectName);
			namePathField.setText(projectName);
			// The icon and message depend on whether a file already exists for this project under
			// the config base directory and template; either way the name counts as valid.
			if (this.project != null && ProfileRegistry.fileExists(Paths.get(config.getBaseDir()), config.getTemplate(), this.project)) {
				pathStatusLabel.setIcon(IconLoader.load(iconSet, strings[38], 12));
				pathStatusLabel.setToolTipText(Messages2.text(strings[76])
						+ projectName + Messages2.text(strings[36]));
			} else {
				pathStatusLabel.setIcon(IconLoader.load(iconSet, strings[92], 12));
				pathStatusLabel.setToolTipText(Messages2.text(strings[67]) + projectName
						+ Messages2.text(strings[40]));
			}
		}
		refreshPathFields();
		return true;
	}

	private void refreshPathFields() {
		// customDirField shows getOutputPath and projectDirField shows getCustomPath.
		customDirField.setText(getOutputPath().toString());
		projectDirField.setText(getCustomPath().toString());
	}

	private Path getCustomPath() {
		// Without a loaded project this is the application default path; otherwise the project's
		// location resolved through the config.
		Path projectPath = project == null ? AppPaths.defaultPath
				: config.resolveTarget(project, false, project.getLocation().toString());
		return projectPath;
	}

	private Path getOutputPath() {
		String customPath = getCustomPath2();
		// Resolves selectedPath, or the fallback name, through the config for the current project,
		// which may still be null.
		Path projectPath = config.resolveTarget(project, false, customPath);
		return projectPath;
	}

	private String getCustomPath2() {	
		return CollectionUtils.isBlank(selectedPath) ? config.getFallbackName() : selectedPath;
	}

	@Override
	public void dataChanged(DataEvent evt) {
	}

	private boolean creatingNew;
	private boolean expertMode;

	private void refreshTexts() {

		language = Messages2.getLocale().getLanguage();
		// A locale with no language code falls back to a default code from the table.
		if (language.equals("")) {
			language = strings[24];
		}
		selectedLanguage = language;
		setTitle(expertMode ? Messages2.text(strings[19]) : Messages2.text(strings[89]));

		String profileStr = Messages2.text(strings[104]);
		SystemInfo profile = config.getProfile();
		if (profile != null) {
			// The licence level label fills the format's single placeholder; without a profile a
			// fixed label key is used instead.
			LicenseLevel level = profile.getLicenseLevel();
			Object[] parms = new Object[] { Messages.format(level.getLabelKey()) + " " };
			profileStr = String.format(profileStr, parms);
		} else {
			Object[] parms = new Object[] { Messages.format(strings[42]) + " " };
			profileStr = String.format(profileStr, parms);
		}
		titleLabel.setText(profileStr);

		versionLabel.setToolTipText(Messages2.text(strings[2]) + config.getVersionInfo());

		chooseButton.setToolTipText(Messages2.text(strings[32]));

		if (openExistingButton != null) {
			openExistingButton.setToolTipText(
					Messages2.text(strings[51]));
		}
		namePathField.setToolTipText(Messages2.text(strings[56]));
		nameLabel.setText(Messages2.text(strings[63]));
		projectDirField.setToolTipText(Messages2.text(strings[80]));
		browseButton.setToolTipText(Messages2.text(strings[44]));
		customDirField.setToolTipText(Messages2.text(strings[74]));
		closeButton.setText(Messages2.text(strings[7]));
		// This text can be replaced again by updatePathStatus during the refreshState call below.
		okButton.setText(Messages2.text(strings[27]));
		defaultRadio.setText(Messages2.text(strings[98]));
		customRadio.setText(Messages2.text(strings[57]));
		// Relabelling ends with a full revalidation so status, icons and OK reflect the current
		// locale and selection.
		refreshState();
	}

	private void saveProject() {
		try {
			if (!CollectionUtils.isBlank(selectedLanguage)) {
				AppContext.setLanguage(selectedLanguage);

			}
	
			config.prepare();
			projectName = namePathField.getText().trim();
			store.setLabel(projectName);
			// The default option writes to getCustomPath, the custom option to getOutputPath,
			// matching the paths checked by updateControls.
			Path projectPath = defaultRadio.isSelected() ? getCustomPath() : getOutputPath();

			File file = projectPath.toFile();
			if (!file.exists()) {
				file.mkdirs();
			} else if (file.list().length > 0 && config.allowOverwrite()) {
				String str = Messages2.text(strings[52]) + "\n" + projectPath
						+ "\n" + Messages2.text(strings[117]);
				System.out.println(str);
				// CANCEL_OPTION and OK_CANCEL_OPTION share the value 2, so the prompt offers OK
				// and Cancel; Cancel switches to the default path, while closing the prompt keeps
				// the chosen one.
				int rc = JOptionPane.showConfirmDialog(this, str,
						Messages2.text(strings[25]), JOptionPane.CANCEL_OPTION);
				if (rc == JOptionPane.CANCEL_OPTION) {
					projectPath = AppPaths.defaultPath;
				}
			}
			// An empty path returns with accepted still false and the dialog left open.
			if (CollectionUtils.isEmpty(projectPath)) {
				return;
			}
	
			store.setLabel(projectName);
			FileEntry entry = store.getOrCreateEntry(config, this.project);
			entry.setPath(projectPath);
			entry.setDefaultSelected(defaultRadio.isSelected());
				
			if (defaultRadio.isSelected()) {
				// The default option stores the key of the project path setting; the custom option
				// stores the custom name and keeps it on the entry for the next load.
				config.setValue(ConfigKey.PROJECT_PATH.getKey());
			} else {
				String custom2 = getCustomPath2();
				config.setValue(custom2);
				entry.setCustomDir(custom2);
			}
	
			accepted = true;
			setVisible(false);
			dispose();
		}
		catch (HeadlessException e) {
			setVisible(false);
			Log.logger.debug(Log.format(e));
			System.exit(-1);
		}
	}
}
