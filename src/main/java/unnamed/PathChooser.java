/*
 * Swing panel that lets the user pick a path as the application directory plus a base name, the
 * project directory plus a base name, or a custom path typed or browsed into a text field. Radio
 * buttons, the browse button and the constructor all end in updatePath, which builds the path
 * text, checks it with validatePath (status icon, tooltip, text colour), stores selectedPath and
 * notifies every ChangeHandler. Edits to the text field go through onPathChanged, which passes the
 * path through each registered PathResolver and writes it back if one changed it. The updating
 * flag keeps updatePath from re-entering itself while it runs. Layout constraints, icon names and
 * message keys come by index from a string table decoded once when the class loads.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for choosing an application, project or custom path.
 */
public class PathChooser extends JPanel {

	/**
	 * Filled from the decoded table in the static initializer, which is why it can be final
	 * without an inline value.
	 */
	private final static String fillConstraints;
	private final static String layoutConstraints;
	private static final long serialVersionUID = 1L;

	public static final int TIMEOUT_MILLIS = 2000;
	/**
	 * Read once in the constructor; false keeps the row of radio buttons hidden.
	 */
	private boolean advancedVisible = false;
	private Component owner = null;
	private JPanel borderPanel;
	/**
	 * Set only at the end of the constructor, so updatePath does nothing while the buttons it
	 * touches are still being built.
	 */
	private boolean initialized = false;
	/**
	 * Re-entry guard for updatePath, which notifies listeners that can call back into setPath and
	 * so into updatePath.
	 */
	private boolean updating = false;
	private JPanel modePanel;
	private JPanel radioPanel;
	/**
	 * Stays null until given; updatePath reads it without a null check in application mode, and
	 * projectDir likewise in project mode.
	 */
	private File appDir = null;
	private File projectDir = null;
	private JRadioButton applicationButton;
	private JRadioButton projectButton;
	JRadioButton customButton;
	private JTextField pathField;
	private JButton browseButton;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private String basePath;
	private JPanel pathPanel;
	private JLabel statusLabel;
	/**
	 * Comes from the constructor's writePathToProject argument and reaches validatePath as its
	 * relativePath flag, which switches it to a plain existence check.
	 */
	private boolean mustExist;
	private boolean checkWritable;
	private static String okIconPath;
	private static String warningIconPath;
	private static String errorIconPath;
	private boolean usesRelativePath;
	/**
	 * AppPaths.EMPTY marks a path that could not be resolved; pathExists and isEmptyDirectory
	 * return false for it.
	 */
	private Path selectedPath = AppPaths.EMPTY;
	private String baseName = "";
	private String title = "";
	private String tooltip = "";
	private JLabel radioLabel;
	/**
	 * Last custom text, restored into the field when the Custom button is chosen again.
	 */
	private String customPath = "";
	/**
	 * getMode compares the field text with this and projectFullPath; it stays null until
	 * application mode is first used, so no text matches it before then.
	 */
	private String applicationFullPath;
	private String projectFullPath = "";
	private boolean appendsProjectName = false;
	private JLabel customLabel;
	public TitledBorder titledBorder;
	/**
	 * Static, so one array is seen by every instance; updatePath, validatePath, setMode and
	 * applyResolvers branch on whether it is null.
	 */
	private static AppState[] sharedState;
	private static final String[] strings;

	static {
		// Decode the constant table: two packed blocks of length-prefixed parts
		String[] decoded = new String[41];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first part's length is given here; each later length is the char right after the
		// previous part. With length 23, the first part is chars 0 to 22, char 23 holds the next
		// length and the next part starts at 24, which the pre-increment of pos skips to.
		char partLength = '\u0017';
		// Clears the shared state when the class loads.
		setSharedState(null);
		int pos = -1;

		do {
			pos++;
			decoded[count++] = decrypt(packed.substring(pos, pos + partLength), 32);

			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
			}
		} while (pos < packedLength);

		// Second block with the same layout but its own first length and decryption key; count
		// carries on, so its parts follow the first block's in the 41-slot table.
		packed = "";
		packedLength = packed.length();
		partLength = '\u0010';
		pos = -1;

		do {
			pos++;
			decoded[count++] = decrypt(packed.substring(pos, pos + partLength), 79);

			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
			}
		} while (pos < packedLength);

		strings = decoded;
		// Named constants are picked from the table by index, so the order of the decoded parts
		// must not change.
		layoutConstraints = strings[36];
		fillConstraints = strings[14];
		okIconPath = strings[6];
		warningIconPath = strings[3];
		errorIconPath = strings[16];
	}

	public boolean pathExists() {
		// An empty selection gives false without a file system lookup.
		if (CollectionUtils.isEmpty(getSelectedPath())) {
			return false;
		} else {
			return Files.exists(getSelectedPath());
		}
	}

	public boolean isEmptyDirectory() {
		Path path = getSelectedPath();

		if (!CollectionUtils.isEmpty(path)) {
			File file = path.toFile();

			// True only for an existing directory with no entries; a plain file or a missing path
			// gives false.
			return file.isDirectory() && file.list().length == 0;
		}

		return false;
	}

	/**
	 * @return <code>boolean</code> - true if the last update resolved the selected path
	 * from the base path and the tail path
	 */
	public boolean isRelative() {
		return usesRelativePath;
	}

	public void setAppendsProjectName(boolean append) {
		// Takes effect at the next updatePath; nothing is recomputed here.
		this.appendsProjectName = append;
	}

	/**
	 * Set the directories the application and project radio buttons point to.
	 * @param app the application directory
	 * @param proj the project directory
	 */
	public void setDirectories(String app, String proj) {
		// A null argument keeps the current directory; the field is not refreshed until the next
		// updatePath.
		if (app != null) {
			appDir = new File(app);
		}

		if (proj != null) {
			projectDir = new File(proj);
		}
	}

	public Path getSelectedPath() {
		return selectedPath;
	}

	/**
	 * Sets the path text and the selected path.
	 * @param s  the new path
	 */
	@Deprecated
	public void setPathText(String s) {
		AppState[] states = getSharedState();

		// Paths.get throws InvalidPathException for text the file system cannot parse, before the
		// field is touched.
		selectedPath = Paths.get(s);
		pathField.setText(s);
		updatePath();

		// Installs a fresh four-slot shared array, which changes the branches taken by every
		// instance, not just this one.
		if (AppState.current() == null) {
			setSharedState(new AppState[4]);
		}
	}

	public void setPath(@NonNull Path filePath) {
		// updatePath recomputes selectedPath from the field; in application or project mode it
		// also replaces the text with that mode's path, so the given path only survives in custom
		// mode.
		selectedPath = filePath;
		pathField.setText(selectedPath.toString());
		updatePath();
	}

	public PathMode getMode() {
		// The mode is inferred from the text, not the buttons: text matching neither stored path
		// counts as custom even when another button is selected, and if both stored paths are
		// equal, application wins.
		if (pathField.getText().equals(applicationFullPath)) {
			return PathMode.APPLICATION; //application
		} else if (pathField.getText().equals(projectFullPath)) {
			return PathMode.PROJECT; //project
		} else {
			return PathMode.CUSTOM; //custom
		}
	}

	private Path getTypedPath() {
		return Paths.get(pathField.getText());
	}

	public void setMode(PathMode mode) {
		// AbstractButton.setSelected does not fire the buttons' action listeners, so the path is
		// not recomputed here; a caller wanting the new path must trigger updatePath.
		AppState[] states = getSharedState();

		if (mode.equals(PathMode.APPLICATION)) {
			applicationButton.setSelected(true);

			if (states == null) {
				return;
			}
		}

		if (mode.equals(PathMode.PROJECT)) {
			projectButton.setSelected(true);

			if (states == null) {
				return;
			}
		}

		if (mode.equals(PathMode.CUSTOM)) {
			customButton.setSelected(true);
		}
	}

	public void addChangeListener(ChangeHandler listener) {
		// listenerList is the EventListenerList inherited from JComponent; change handlers and
		// resolvers share it, kept apart by their class key.
		listenerList.add(ChangeHandler.class, listener);
	}

	public void removeChangeListener(ChangeHandler listener) {
		listenerList.remove(ChangeHandler.class, listener);
	}

	public void addPathResolver(PathResolver pathResolver) {
		listenerList.add(PathResolver.class, pathResolver);
	}

	public void removePathResolver(PathResolver pathResolver) {
		listenerList.remove(PathResolver.class, pathResolver);
	}

	public ChangeHandler[] getChangeListeners() {
		return listenerList.getListeners(ChangeHandler.class);
	}

	public void updateStatus(final boolean status, final String title, final String message) {
		// May be called from any thread; the Swing changes run later on the event dispatch thread.
		EventQueue.invokeLater(myRunnable(status, title, message));
	}

	private void onPathChanged(ChangeEvent event) {
		// After a relative resolution the resolvers get the computed path, otherwise the raw field
		// text.
		Path hal = isRelative() ? selectedPath : getTypedPath();
		Path selectedPath = applyResolvers(hal);

		// setPath, and with it updatePath, runs only when a resolver changed the path; for example
		// a resolver mapping "a" to "/x/a" puts "/x/a" in the field.
		if (!selectedPath.equals(hal)) {
			setPath(selectedPath);
		}
	}

	/**
	 * Create the panel.
	 */
	public PathChooser(Component owner, String appPathName, String projectPathName, String pathKey, String nameKey, String labelKey, boolean showApplicationSelection, boolean writePathToProject, boolean checkExists) {
		super();

		// Any failure while building is only logged; initialized then stays false and updatePath
		// never runs.
		try {
			borderPanel = new JPanel();
			if (appPathName != null) {
				appDir = new File(appPathName);
			}
			if (projectPathName != null) {
				projectDir = new File(projectPathName);
			}

			this.owner = owner;
			this.baseName = nameKey;
			this.title = pathKey;
			this.tooltip = labelKey;
			this.mustExist = writePathToProject;
			this.checkWritable = checkExists;

			setLayout(new MigLayout((strings[23]), (strings[35]), (strings[26])));
			setPreferredSize(new Dimension(425, 58));

			// No border without a title; setTitle creates one later if needed.
			if (!title.equals("")) {
				titledBorder = new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP, null, null);
				borderPanel.setBorder(titledBorder);
			}

			borderPanel.setLayout(new MigLayout((strings[36]), (strings[14]), (strings[7])));
			add(borderPanel, (strings[29]));

			modePanel = new JPanel();
			borderPanel.add(modePanel, (strings[2]));
			modePanel.setLayout(new MigLayout((strings[36]), (strings[14]), (strings[22])));

			radioPanel = new JPanel();
			radioPanel.setBorder(null);
			modePanel.add(radioPanel, (strings[27]));
			radioPanel.setLayout(new MigLayout((strings[36]), (strings[32]), (strings[7])));

			radioLabel = new JLabel("");
			radioPanel.add(radioLabel, (strings[15]));

			customButton = new JRadioButton(Messages2.getString(strings[24]));
			// ButtonGroup.add deselects an already selected button when the group has a selection,
			// so Custom, added first, stays selected and the project button is cleared when it
			// joins the group.
			customButton.setSelected(true);
			modeGroup.add(customButton);
			customButton.addActionListener(o -> {
				if (!customPath.equals("")) {
					pathField.setText(customPath);
				}

				updatePath();
			});
			// Disabled until the first updatePath enables all three buttons.
			customButton.setEnabled(false);

			applicationButton = new JRadioButton(Messages2.getString(strings[12]));
			modeGroup.add(applicationButton);
			applicationButton.addActionListener(o -> updatePath());
			applicationButton.setVisible(showApplicationSelection);

			projectButton = new JRadioButton(Messages2.getString(strings[1]));
			projectButton.setSelected(true);
			modeGroup.add(projectButton);
			projectButton.addActionListener(o -> updatePath());
			radioPanel.add(projectButton, (strings[10]));
			radioPanel.add(applicationButton, (strings[17]));

			customButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			radioPanel.add(customButton, (strings[25]));

			customLabel = new JLabel(Messages2.getString(strings[5]));
			radioPanel.add(customLabel, (strings[30]));
			radioPanel.setVisible(advancedVisible);

			pathPanel = new JPanel();
			modePanel.add(pathPanel, (strings[33]));
			pathPanel.setLayout(new MigLayout((strings[36]), (strings[13]), (strings[7])));

			statusLabel = new JLabel((strings[40]));
			pathPanel.add(statusLabel, (strings[18]));

			pathField = new JTextField();
			pathPanel.add(pathField, (strings[19]));
			pathField.setColumns(10);

			// Every edit of the field runs onPathChanged.
			ChangeBinder.bind(pathField, this::onPathChanged);

			pathField.addKeyListener(new PathFieldKeyListener(this));

			pathField.setToolTipText(tooltip);
			pathField.setFont(new Font((strings[37]), Font.PLAIN, 11));
			pathField.setColumns(10);

			browseButton = new JButton();
			browseButton.setIcon(IconLoader.getIcon((strings[39]), strings[31], 24));
			browseButton.setMaximumSize(new Dimension(30, 30));
			browseButton.setFocusPainted(false);
			pathPanel.add(browseButton, (strings[9]));
			browseButton.addActionListener(o -> {
				// The chooser opens at the current field text, taken as a file.
				File currentDirectory = new File(pathField.getText());
				FileChooser fileChooser = new FileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fileChooser.setCurrentDirectory(currentDirectory.getAbsoluteFile());
				fileChooser.setSelectedFile(currentDirectory.getAbsoluteFile());
				fileChooser.setDialogTitle(Messages2.getString(strings[8]));
				fileChooser.setApproveButtonText(Messages2.getString(strings[20]));
				File theFile = null;
				int value = fileChooser.showOpenDialog(owner);

				if (owner != null) {
					owner.requestFocus();
				}

				switch (value) {
				case JFileChooser.APPROVE_OPTION:
					if (fileChooser.getSelectedFile() != null) {
						// A name that does not exist yet is replaced by its parent: typing "out"
						// inside "/data" selects "/data".
						if (fileChooser.getSelectedFile().exists()) {
							theFile = fileChooser.getSelectedFile();
						} else {
							theFile = new File(fileChooser.getSelectedFile().getParent());
						}

						pathField.setText(theFile.getAbsolutePath());
						customPath = pathField.getText();
						break;
					}
				default:
					break;
				}

				fileChooser.removeAll();
				fileChooser = null;

				// Any browse, even a cancelled one, switches to custom mode before the path is
				// recomputed.
				if (!customButton.isSelected()) {
					customButton.setSelected(true);
				}

				updatePath();
			});

			initialized = true;
			// Computes the starting path and status once all components exist.
			updatePath();
		} catch (Exception e) {
			Log.LOGGER.error(e);
		}
	}

	/**
	 * Returns true when the typed path exists, false when it is missing but possible, and null
	 * when the parent is not writable or an exception occurs; it also sets the icon, tooltip and
	 * text colour.
	 */
	public static Boolean validatePath(
			JTextField stringPath,
			JLabel statusIcon,
			String basePath,
			String tailPath,
			boolean relativePath,
			boolean checkWritable) {
		AppState[] states = getSharedState();
		Boolean isRelative = null;

		try {
			boolean checkTail = true;

			// An empty base means the typed text is the base; a trailing separator is stripped, so
			// "/data/out/" becomes "/data/out".
			if (basePath.equals("")) {
				basePath = stringPath.getText();

				if (basePath.endsWith(File.separator)) {
					basePath = basePath.substring(0, basePath.lastIndexOf(File.separator));
					checkTail = states != null;
				} else {
					checkTail = false;
				}
			}

			File fileCheck = new File(basePath);

			// When the base does not exist, its last segment is dropped so its parent is checked:
			// a missing "/data/out" becomes "/data".
			if (checkTail && !fileCheck.exists() && tailPath != null
					&& !(tailPath.equals("") && basePath.endsWith(tailPath))) {
				basePath = basePath.substring(0, basePath.lastIndexOf(File.separator));
			}

			fileCheck = new File(basePath);
			String icon = "";
			String message = "";
			statusIcon.setText(""); // Clear the text

			// Only the full typed text is tested, and just for existence.
			if (relativePath) {
				if (new File(stringPath.getText()).exists()) {
					icon = okIconPath;
					message = Messages2.getString(strings[0]);
					isRelative = true;
					stringPath.setForeground(statusIcon.getForeground());
				} else {
					icon = errorIconPath;
					message = Messages2.getString(strings[21]);
					stringPath.setForeground(Color.RED);
					isRelative = false;
				}
			} else { // Check if path is possible or not
				// The base must have a parent directory that can be written; a root or bare name
				// with no parent gives the error state and a null result.
				if (!fileCheck.toString().equals("")
						&& (fileCheck.getParent() != null && new File(fileCheck.getParent()).canWrite())) {
					if (new File(stringPath.getText()).exists()) {
						icon = okIconPath;
						message = Messages2.getString(strings[38]);
						stringPath.setForeground(Color.BLACK);
						isRelative = true;
					} else {
						icon = warningIconPath;
						message = Messages2.getString(strings[28]);
						stringPath.setForeground(ColorConstants.WARNING);
						isRelative = false;
					}
				} else {
					icon = errorIconPath;
					message = Messages2.getString(strings[4]);
					stringPath.setForeground(Color.RED);
				}
			}

			statusIcon.setIcon(IconLoader.getIcon((strings[11]), icon, 14));
			statusIcon.setToolTipText(message);
		} catch (Exception e) {
			Log.LOGGER.error(Log.describe(e));
		}

		return isRelative;
	}

	final void updatePath() {
		AppState[] states = getSharedState();

		try {
			if (initialized && !updating) {
				updating = true;
				usesRelativePath = false;

				Boolean status = false;
				applicationButton.setEnabled(true);
				projectButton.setEnabled(true);
				customButton.setEnabled(true);
				String pathName = "";
				String fileName = "";
				String myBaseName = "";

				// Only application mode uses this name. With base name "/out" and project
				// directory "/work/demo" it becomes "/out/demo".
				if (appendsProjectName) {
					myBaseName = baseName + File.separator + projectDir.getName();

					if (states != null) {
						myBaseName = baseName;
					}
				} else {
					myBaseName = baseName;
				}

				if (applicationButton.isSelected()) {
					basePath = appDir.getAbsolutePath();
					pathName = myBaseName;
					// Plain concatenation with no separator added, so baseName must start with
					// one: "/opt/app" and "/data" give "/opt/app/data".
					applicationFullPath = basePath + pathName;
					pathField.setText(applicationFullPath);
				}

				if (projectButton.isSelected()) {
					basePath = projectDir.getAbsolutePath();
					pathName = baseName;
					projectFullPath = basePath + pathName;
					pathField.setText(projectFullPath);
				}

				if (customButton.isSelected()) {
					customPath = pathField.getText();
					basePath = pathField.getText();

					// Case-insensitive prefix match against the application directory:
					// "/opt/app/data/x" splits into base "/opt/app" and name "/data/x".
					if (appDir != null && basePath.toLowerCase().startsWith(appDir.getAbsolutePath().toLowerCase())) {
						pathName = basePath.substring((appDir.getAbsolutePath().length()));
						basePath = appDir.getAbsolutePath();

						if (states != null) {
							pathName = "";
						}
					} else {
						pathName = "";
					}
				}

				Boolean isRelative = validatePath(pathField, statusLabel, basePath, pathName, mustExist, checkWritable);
				boolean resolved = false;

				// With a failed check and no shared state, the selection stays empty; otherwise
				// base and name are joined and marked relative.
				if (mustExist) {
					if (!isRelative) {
						selectedPath = AppPaths.EMPTY;
						usesRelativePath = false;
						resolved = states == null;
					}

					if (!resolved) {
						selectedPath = Paths.get(basePath, pathName);
						usesRelativePath = true;
						resolved = states == null;
					}
				}

				// Without mustExist, a null (error) result empties the selection; true or false
				// both join base and name.
				if (!resolved) {
					if (isRelative == null) {
						selectedPath = AppPaths.EMPTY;
						usesRelativePath = false;
						resolved = states == null;
					}

					if (!resolved) {
						selectedPath = Paths.get(basePath, pathName);
						usesRelativePath = true;
					}
				}

				// Show the full path as the tooltip
				pathField.setToolTipText(pathField.getText());

				DataEvent evt = null;
				ChangeHandler[] listeners = getChangeListeners();
				int count = listeners.length;

				// One DataEvent is created on first use and shared by all listeners; none is built
				// when no one listens.
				for (int i = 0; i < count; i++) {
					ChangeHandler listener = listeners[i];

					if (evt == null) {
						evt = new DataEvent(this);
					}

					listener.dataChanged(evt);
				}

				updating = false;
			}
		} catch (Exception e) {
			Log.LOGGER.error(strings[34] + e.getMessage());
		}

		// Cleared again after the try, so an exception cannot leave the guard stuck and block
		// later updates.
		updating = false;
	}

	/**
	 * Feeds each resolver's output into the next; with no shared state and no resolvers the path
	 * comes back unchanged.
	 */
	private Path applyResolvers(Path hal) {
		AppState[] states = getSharedState();
		PathResolver[] resolvers = listenerList.getListeners(PathResolver.class);
		int count = resolvers.length;
		int i = 0;
		boolean checkBounds = states == null;

		while (true) {
			if (checkBounds && i >= count) {
				return hal;
			}

			hal = resolvers[i].resolve(hal);
			i++;
			checkBounds = true;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// Creates the border on demand when the constructor got an empty title.
		if (titledBorder == null) {
			titledBorder = new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP, null, null);
			borderPanel.setBorder(titledBorder);
		}
		titledBorder.setTitle(title);
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		// Like setAppendsProjectName, this only applies at the next updatePath.
		this.baseName = baseName;
	}

	public static void setSharedState(AppState[] states) {
		sharedState = states;
	}

	public static AppState[] getSharedState() {
		return sharedState;
	}

	private Runnable myRunnable(final boolean status, final String title, final String message) {
		return () -> {
			try {
				String icon = status ? okIconPath : errorIconPath;

				statusLabel.setIcon(new ImageIcon(ResourceLoader.resolvePath(icon)));
				statusLabel.setToolTipText(message);

				// The border is either null or the TitledBorder this class set, so the cast holds.
				TitledBorder border = (TitledBorder) borderPanel.getBorder();

				if (border != null) {
					// Dark green for success, red for failure, matching the ok and error icons.
					Color textColor = status ? Color.GREEN.darker() : Color.RED;

					border.setTitle(title);
					border.setTitleColor(textColor);
				}

				borderPanel.validate();
				// updateUI reapplies the look and feel so the changed border title and colour are
				// repainted.
				borderPanel.updateUI();
			} catch (Exception ex) {
				Log.LOGGER.error(ex);
			}
		};
	}

	/**
	 * XORs each char with key ^ mask, where the mask cycles through seven values by position: with
	 * key 32, position 8 uses 8 % 7 = 1, mask 28, so 32 ^ 28 = 60. Running it again with the same
	 * key restores the input, as XOR undoes itself.
	 */
	private static String decrypt(String part, int key) {
		char[] buffer = part.toCharArray();
		int k = 0;

		do {
			int mask;
			switch (k % 7) {
				case 0: {
					mask = 97;
					break;
				}
				case 1: {
					mask = 28;
					break;
				}
				case 2: {
					mask = 124;
					break;
				}
				case 3: {
					mask = 83;
					break;
				}
				case 4: {
					mask = 15;
					break;
				}
				case 5: {
					mask = 112;
					break;
				}
				default: {
					mask = 111;
					break;
				}
			}

			buffer[k] = (char) (buffer[k] ^ (key ^ mask));
			k++;
		} while (k < buffer.length);

		// intern makes equal table entries share one String instance.
		return new String(buffer).intern();
	}

}
