/*
 * Modal Swing dialog that collects a destination folder, file name, hash, status and comment for a
 * shared document entry, then creates or finds that entry and passes the data to
 * ImportHelper.create. Both public constructors go through the private one for the shared setup,
 * then set currentDocument and call buildUi, which builds the panels and ends with loadFields to
 * fill them. The validate button calls save, which resolves the target file, creates the entry if
 * none exists, stamps it, checks canSave, builds a status, runs the import, handles the result and
 * closes. The outcome is kept in the result field, which showAndGetResult returns once the modal
 * dialog is closed. Fixed texts come from the STRINGS table built in the static initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class DocumentDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;
	/**
	 * Configuration that supplies the default folder, default name, name override and creation
	 * data used by the folder list, loadFields and createDocument.
	 */
	@NonNull
	private final AppConfig document;
	/**
	 * Shared by the Escape key binding, so Escape follows the same confirmation path as the cancel
	 * button.
	 */
	ActionListener cancelListener = event -> cancel();
	/**
	 * cancel asks for confirmation only when this is true; loadFields resets it to false.
	 */
	private boolean modified = false;
	private JButton validateButton;
	private JTextField pathField;
	private JTextField nameField;
	@NonNull
	private final DataSet request;
	private JTextField hashField;
	private JTextField statusField;
	@NonNull
	private SaveResult result = new SaveResult();
	private JTextArea commentArea;
	/**
	 * Set in loadFields to the base name of the request's path; canSave returns true at once while
	 * it is empty.
	 */
	private String baseName = "";
	private JButton deleteButton;
	private JButton saveButton;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private DialogMode mode = DialogMode.DEFAULT;
	private EntryManager settings;
	private SharedFileHandler store;
	/**
	 * True when the first radio button is selected or the mode is MANDATORYVALIDATION; it feeds
	 * buildStatus, canSave, the delete button state and the flag passed to the import.
	 */
	private boolean pending;

	private boolean readOnly = false;
	

	@Nullable
	private SharedFileEntry currentDocument;

	/**
	 * Filled once by the static initializer and indexed throughout for layout constraints, message
	 * keys, icon names and fixed texts.
	 */
	private static final String[] STRINGS;

	static {
		// the texts are stored as two runs of length-prefixed, xor-encoded chunks
		String[] strings = new String[111];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 8;
		int position = -1;
		while (true) {
			position++;
			strings[count++] = decode(data.substring(position, position + chunkLength), 47);
			position += chunkLength;
			if (position >= dataLength) {
				break;
			}
			chunkLength = data.charAt(position);
		}
		data = "";
		dataLength = data.length();
		chunkLength = 6;
		position = -1;
		while (true) {
			position++;
			strings[count++] = decode(data.substring(position, position + chunkLength), 7);
			position += chunkLength;
			if (position >= dataLength) {
				break;
			}
			chunkLength = data.charAt(position);
		}
		STRINGS = strings;
	}

	/**
	 * Each character is XORed with the key XORed with a mask picked by the index modulo 7. For
	 * example, with key 47 at index 0 the character is XORed with 47 ^ 40 = 7. The do-while reads
	 * chars[0] before testing, so the chunk must not be empty. The result is interned.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 40;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 124;
				break;
			case 3:
				mask = 17;
				break;
			case 4:
				mask = 56;
				break;
			case 5:
				mask = 84;
				break;
			default:
				mask = 74;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Opens for a request without a given entry: not read-only, and any existing entry is looked
	 * up from the request's path before the UI is built.
	 */
	public DocumentDialog(@Nullable Window owner, @NonNull ProjectConfig document, @NonNull DataSet request) {
		this(owner, document, false, request);
		currentDocument = findDocument(this.request);
		buildUi(owner);
	}

	/**
	 * Opens for an existing entry, taking the request from the entry itself; readOnly selects the
	 * alternate buttons and the status text.
	 */
	public DocumentDialog(@Nullable Window owner, @NonNull AppConfig document, @NonNull SharedFileEntry currentDocument,
			boolean readOnly) {
		this(owner, document, readOnly, currentDocument.getRequest(true));
		this.currentDocument = currentDocument;
		buildUi(owner);
	}

	/**
	 * Shared setup only: application-modal, Escape bound to cancel, close listener added, and mode
	 * and store read from the entry manager. It does not build the UI, so callers must set
	 * currentDocument first and then call buildUi, because loadFields reads it.
	 */
	private DocumentDialog(@Nullable Window owner, @NonNull AppConfig document, boolean readOnly,
			@NonNull DataSet request) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		this.request = Objects.requireNonNull(request);
		this.document = Objects.requireNonNull(document);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DocumentDialog.class.getResource(STRINGS[77])));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		settings = App.getInstance().getEntryManager();
		mode = settings.getMode();
		store = settings.getSharedFileHandler();
		this.readOnly = readOnly;

		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(this.cancelListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		addWindowListener(new CloseListener(this));

	}

	/**
	 * Returns null for a null request or a request with no path value; otherwise it returns
	 * whatever the file handler finds for that path.
	 */
	protected static SharedFileEntry findDocument(DataSet request) {
		if (request == null) {
			return null;
		}
		Object pathValue = request.get(DocumentKeys.PATH_KEY);
		SharedFileEntry existingEntry = null;
		if (pathValue != null) {
			Path path = Paths.get(pathValue.toString());
			existingEntry = App.getInstance().getFileHandler().findEntry(path);
		}
		return existingEntry;
	}

	/**
	 * Builds the type, path, folder, info, comment, option and button panels in that order. Any
	 * exception is logged, and the dialog is left partly built.
	 */
	public final void buildUi(Window owner) {
		try {
			setBounds(100, 100, 550, 400);
			ItemBuilder fgl_contentPanel = new ItemBuilder(STRINGS[92], STRINGS[81], STRINGS[87]);
			getContentPane().setLayout(fgl_contentPanel.build());
			{
				JPanel documentTypePanel = new JPanel();
				documentTypePanel.setFocusTraversalKeysEnabled(false);
				documentTypePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				getContentPane().add(documentTypePanel, STRINGS[67]);
				documentTypePanel.setLayout(new MigLayout("", STRINGS[70], STRINGS[8]));
				JLabel typeLabel = new JLabel(Messages.get(STRINGS[45], new Object[0]));
				documentTypePanel.add(typeLabel, STRINGS[0]);
				{
					JRadioButton eButton = new JRadioButton(Messages.get(STRINGS[82], new Object[0]));

					JRadioButton mandatoryButton = new JRadioButton(
							Messages.get(STRINGS[63], new Object[0]));
					// Both branches disable the path field; only the pending flag differs between
					// the two radio buttons.
					ActionListener modeListener = event -> {
						if (eButton.isSelected()) {
							pending = true;
							pathField.setEnabled(false);
						}
						if (mandatoryButton.isSelected()) {
							pending = false;
							pathField.setEnabled(false);
						}
					};
					pathField = new JTextField();
					pathField.setEnabled(false);
					pathField.setEditable(false);
					{

						modeGroup.add(eButton);
						documentTypePanel.add(eButton, STRINGS[19]);

						eButton.addActionListener(modeListener);
					}
					{ // default
						mandatoryButton.setSelected(true);
						modeGroup.add(mandatoryButton);
						documentTypePanel.add(mandatoryButton, STRINGS[37]);

						mandatoryButton.addActionListener(modeListener);
					}
					// The mode decides which radio buttons can be chosen: DEFAULT locks the second
					// button, MANDATORYVALIDATION locks the first, and VALIDATION allows both.
					switch (mode) {
					case DEFAULT:
						if (!mandatoryButton.isSelected()) {
							mandatoryButton.setSelected(true);
						}
						mandatoryButton.setEnabled(true);
						eButton.setEnabled(false);
						pending = false;
						break;
					case VALIDATION:
						mandatoryButton.setEnabled(true);
						eButton.setEnabled(true);
						pending = false;
						// a request already in a pending state cannot take the default mode
						if (hasPendingStatus(request)) {
							mandatoryButton.setEnabled(false);
							mandatoryButton.setSelected(false);
							eButton.doClick();
						}
						break;
					case MANDATORYVALIDATION:
						if (!eButton.isSelected()) {
							eButton.setSelected(true);
						}
						mandatoryButton.setEnabled(false);
						pending = true;
						break;
					default:
						if (Log.LOGGER != null) {
							Log.LOGGER.error(STRINGS[40]);
						}
					}
					// doClick runs the mode listener, so read-only dialogs always end up with
					// pending set to true before the radio buttons are hidden.
					if (readOnly) {
						eButton.doClick();
						eButton.setVisible(false);
						mandatoryButton.setVisible(false);
						typeLabel.setText(STRINGS[5]);
					}
				}

			}
			{
				JPanel panel = new JPanel();
				getContentPane().add(panel, STRINGS[44]);
				panel.setLayout(new MigLayout("", STRINGS[79], STRINGS[60]));
				{
					JLabel btnNewJgoodiesButton = new JLabel("");
					btnNewJgoodiesButton.setIcon(IconLoader.load(STRINGS[78], STRINGS[94],
							18));
					panel.add(btnNewJgoodiesButton, STRINGS[12]);
				}

				panel.add(pathField, STRINGS[2]);
				// This first fill is redone by loadFields, which sets the same field again from
				// defaultFolder.
				Path destination = defaultFolder();
				if (!CollectionUtils.isEmpty(destination)) {
					pathField.setText((destination).toString());
				}
				// Creates folderCombo, which save later reads to choose the destination.
				buildFolderChooser();

			}
			
			JPanel documentInfoPanel = new JPanel();
			getContentPane().add(documentInfoPanel, STRINGS[103]);
			documentInfoPanel.setLayout(new MigLayout("", STRINGS[25], STRINGS[83]));

			JLabel nameLabel = new JLabel(Messages.get(STRINGS[15], new Object[0]));
			documentInfoPanel.add(nameLabel, STRINGS[97]);

			nameField = new JTextField();
			documentInfoPanel.add(nameField, STRINGS[75]);

			documentInfoPanel.add(new JLabel(Messages.get(STRINGS[107], new Object[0])), STRINGS[105]);

			JLabel statusLabel = new JLabel(Messages.get(STRINGS[50], new Object[0]));
			documentInfoPanel.add(statusLabel, STRINGS[74]);

			statusField = new JTextField();
			statusField.setEditable(false);
			documentInfoPanel.add(statusField, STRINGS[62]);

			hashField = new JTextField();
			documentInfoPanel.add(hashField, STRINGS[104]);

			JPanel commentPanel = new JPanel();
			commentPanel.setBorder(new TitledBorder(null, Messages.get(STRINGS[93], new Object[0]),
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			getContentPane().add(commentPanel, STRINGS[4]);
			commentPanel.setLayout(new MigLayout(STRINGS[95], STRINGS[66], STRINGS[66]));

			commentArea = new JTextArea();
			// Comment edits only matter for the save button, which exists only in read-only
			// dialogs.
			ChangeBinder.bind(commentArea, event -> updateSaveButton());

			commentPanel.add(commentArea, STRINGS[2]);
			{
				JPanel optionPanel = new JPanel();
				getContentPane().add(optionPanel, STRINGS[47]);
				optionPanel.setLayout(new MigLayout("", STRINGS[83], STRINGS[33]));
				{

					{
						JCheckBox previousBox = new JCheckBox(Messages.get(STRINGS[30], new Object[0]));
						previousBox.setEnabled(false);
						optionPanel.add(previousBox, STRINGS[97]);
					}

				}
			}
			{
				JPanel buttonPanel = new JPanel();
				getContentPane().add(buttonPanel, STRINGS[68]);
				buttonPanel.setLayout(new MigLayout(STRINGS[73], STRINGS[9], STRINGS[66]));
				if (!readOnly) {
					validateButton = new JButton(Messages.get(STRINGS[99], new Object[0]));
					validateButton.setIcon(IconLoader.load(STRINGS[88], STRINGS[46], 16));
				} else {
					validateButton = new JButton((Messages.get(STRINGS[10], new Object[0])));
					validateButton
							.setIcon(IconLoader.load(STRINGS[55], STRINGS[84], 16));
				}
				validateButton.setToolTipText(STRINGS[56]);
				validateButton.setActionCommand(STRINGS[31]);
				validateButton.setEnabled(true);

				// With an empty name, save is skipped and an error dialog is shown.
				validateButton.addActionListener(event -> {
					int debugLevel = FileTablePanel.getDebugLevel();
					if (!nameField.getText().isEmpty()) {
						save();
						if (debugLevel != 0) {
							return;
						}
					}
					JOptionPane.showMessageDialog(this, STRINGS[102], STRINGS[57], JOptionPane.ERROR_MESSAGE);
				});
				buttonPanel.add(validateButton, STRINGS[29]);
				{
					JButton cancelButton = new JButton(Messages.get(STRINGS[71], new Object[0]));
				
					cancelButton.setIcon(IconLoader.load(STRINGS[88], STRINGS[27], 16));
					cancelButton.setActionCommand(STRINGS[23]);
					cancelButton.addActionListener(event -> cancel());
					cancelButton.setToolTipText(STRINGS[11]);
					buttonPanel.add(cancelButton, STRINGS[2]);
				}
				if (!readOnly) {
					deleteButton = new JButton(Messages.get(STRINGS[22], new Object[0]));
					deleteButton.setIcon(IconLoader.load(STRINGS[88], STRINGS[1], 24));
					deleteButton
							.setRolloverIcon(IconLoader.load(STRINGS[88], STRINGS[48], 24));
					deleteButton.setActionCommand(STRINGS[89]);
					deleteButton.addActionListener(event -> removeDocument());
					buttonPanel.add(deleteButton, STRINGS[16]);
				} else {
					saveButton = new JButton(Messages.get(STRINGS[100], new Object[0]));
					// The comment area is still empty here because loadFields runs later, so the
					// button starts disabled until updateSaveButton re-enables it.
					saveButton.setEnabled(!commentArea.getText().isEmpty());
					saveButton.setIcon(IconLoader.load(STRINGS[86], STRINGS[101], 24));
					saveButton
							.setRolloverIcon(IconLoader.load(STRINGS[86], STRINGS[14], 24));
					saveButton.setActionCommand(STRINGS[109]);
					// Read-only save: writes the comment to the entry, sends it through the store,
					// validates it and closes. With no entry it only logs an error.
					saveButton.addActionListener(event -> {
						int debugLevel = FileTablePanel.getRowHeightFlag();
						if (currentDocument != null) {
							currentDocument.setComment(commentArea.getText());
							store.sendDocument(currentDocument);
							App.getInstance().getFileHandler().validate(currentDocument);
							close();
							if (debugLevel == 0) {
								return;
							}
						}
						if (Log.LOGGER != null) {
							Log.LOGGER.error(STRINGS[13]);
						}
					});
					buttonPanel.add(saveButton, STRINGS[16]);
				}

				// A pending request cannot be removed from this dialog.
				if (deleteButton != null) {
					if (pending) {
						deleteButton.setEnabled(false);
					}
				}

			}

			setLocationRelativeTo(owner);
			// Runs last because it fills the fields and buttons created above.
			loadFields();

		} catch (Exception e) {
			Log.LOGGER.error(Log.toText(e));
		}
	}

	private void buildFolderChooser() {
		// An empty array is the fallback: if the default folder is not an existing directory, the
		// combo starts with no entries.
		File[] array = listFolders(new File[] {});
		{
			JPanel destinationPanel = new JPanel();
			getContentPane().add(destinationPanel, STRINGS[28]);
			destinationPanel.setLayout(new MigLayout("", STRINGS[35], STRINGS[20]));
			destinationPanel.add(new JLabel(Messages.get(STRINGS[7], new Object[0])), STRINGS[21]);

			folderCombo = new JComboBox<>(array);

			// Index -1 is the closed combo's display; the default folder, at position 0, shows as
			// a blank label, and other folders show their last path element.
			folderCombo.setRenderer((list, value, index, isSelected, cellHasFocus) -> {
				int debugLevel = FileTablePanel.getRowHeightFlag();
				JLabel label = new JLabel();
				if (value != null) {
					// the first entry is the default folder and is shown blank
					if (index == -1 && folderCombo.getSelectedIndex() == 0 || index == 0) {
						label.setText(" ");
						if (debugLevel == 0) {
							return label;
						}
					}

					label.setText(value.getName());
				}

				return label;
			});
			// Keeps the read-only path field in step with the chosen folder.
			folderCombo.addActionListener(event -> {
				if (folderCombo.getSelectedItem() != null) {
					pathField.setText(folderCombo.getSelectedItem().toString());
				}
			});
			folderCombo.setSelectedItem(defaultFolder().toFile());
			destinationPanel.add(folderCombo, STRINGS[96]);

			JButton addFolderButton = new JButton(STRINGS[41]);
			// After a folder is created, the model is rebuilt from a fresh listing, so the new
			// folder appears, and then it is selected. If no folder is created, the list stays
			// unchanged.
			addFolderButton.addActionListener(event -> {
				int debugLevel = FileTablePanel.getRowHeightFlag();
				Path createdFolder = askNewFolder();
				if (createdFolder != null) {
					DefaultComboBoxModel model = (DefaultComboBoxModel) folderCombo.getModel();
					model.removeAllElements();
					boolean flag = debugLevel != 0;
					for (File item : listFolders(array)) {
						if (!flag) {
							model.addElement(item);
							continue;
						} else {
							break;
						}
					}
					model.setSelectedItem(createdFolder.toFile());
				}
			});

			destinationPanel.add(addFolderButton, STRINGS[34]);
			// Folder choice is locked for read-only requests.
			folderCombo.setEnabled(!request.isReadOnly());
			addFolderButton.setEnabled(!request.isReadOnly());

		}
	}

	/**
	 * Uses the parent of the request's path, falling back to the configured default folder. For
	 * example, a path of /a/b/doc gives /a/b, while a bare name such as doc has no parent and
	 * gives the default folder.
	 */
	private Path defaultFolder() {

		Path destination = Paths.get(request.getString(DocumentKeys.PATH_KEY));
		if (destination != null) {
			destination = destination.getParent();
		}
		if (destination == null) {
			destination = document.getDefaultPath();
		}
		return destination;
	}

	/**
	 * The consumer checks each input while the folder dialog is open: a pattern match, an empty
	 * name or an existing folder sets a message and keeps the dialog open, and only a valid name
	 * disposes it. The returned name is sanitized, and an empty result returns null. Otherwise the
	 * folder is created under the default path. A failure is logged and yields null.
	 */
	public Path askNewFolder() {

		Consumer<NewFolderDialog> alert = (Consumer<NewFolderDialog>) dialog -> {
			String folder = dialog.getInputText();

			if (Pattern.compile(STRINGS[43]).matcher(folder).find()) {
				dialog.setMessage(Messages.get(STRINGS[90], new Object[0]));
				SwingUtilities.invokeLater(dialog::pack);
				return;
			}
			Path parentPath = document.getDefaultPath();
			Path newPath = parentPath.resolve(folder);
			if (CollectionUtils.isEmpty(folder)) {
				dialog.setMessage(Messages.get(STRINGS[26], new Object[0]));
				return;
			} else if (AppPaths.exists(newPath)) {
				dialog.setMessage(Messages.get(STRINGS[76], new Object[0]));
				SwingUtilities.invokeLater(dialog::pack);
				return;
			}
			dialog.dispose();
		};
		Path path = null;

		int debugLevel = FileTablePanel.getDebugLevel();
		NewFolderDialog createDialog = new NewFolderDialog(Messages.get(STRINGS[91], new Object[0]),
				Messages.get(STRINGS[18], new Object[0]), alert);
		String newFolderName = createDialog.show(this);
		newFolderName = AppPaths.sanitize(newFolderName).toString();

		try {
			if (CollectionUtils.isEmpty(newFolderName)) {
				return path;
			} else if (AppPaths.exists(path)) {
				Log.LOGGER.error(Messages.get(STRINGS[85], new Object[0]));
				if (debugLevel != 0) {
					return path;
				}

			}

			Path createdFolder = document.getDefaultPath().resolve(newFolderName);
			path = Files.createDirectories(createdFolder);
		} catch (Exception ix) {
			Log.LOGGER.error(Messages.get(STRINGS[24], new Object[0]));
		}
		return path;
	}

	/**
	 * On success, returns a new array with the default folder at index 0 followed by its
	 * subdirectories. For example, a default folder with subfolders x and y gives [default, x, y].
	 * Otherwise the argument is returned unchanged.
	 */
	private File[] listFolders(@NonNull File[] array) {
		int debugLevel = FileTablePanel.getRowHeightFlag();
		Path defaultPath = document.getDefaultPath();
		if (defaultPath != null) {

			File rootFile = defaultPath.toFile();
			if (rootFile != null) {
				if (rootFile.exists() && rootFile.isDirectory()) {
					File[] list = rootFile.listFiles(File::isDirectory);
					if (list != null) {
						array = new File[list.length + 1];
						array[0] = document.getDefaultPath().toFile();
						boolean flag = debugLevel != 0;
						for (int i = 1; i <= list.length; i++) {
							if (!flag) {
								array[i] = list[i - 1];
								continue;
							} else {
								break;
							}
						}
					}
				}
			}
		}
		return array;
	}

	private void updateSaveButton() {
		if (saveButton != null) {
			saveButton.setEnabled(!commentArea.getText().isEmpty());
		}
	}

	/**
	 * An existing entry supplies the title, the hash and its file name without extension. A new
	 * entry builds the name from the request prefix, fixed text and the default name. If the
	 * request carries a path, that path's base name replaces the file name, the hash comes from
	 * the request's name key unless read-only, and the delete and validate buttons are adjusted.
	 */
	private void loadFields() {
		try {
			modified = false;
			if (deleteButton != null) {
				deleteButton.setVisible(false);
			}
			String hash = null;
			String fileName = null;
			String statusText = null;

			statusText = request.getPrefix();
			if (currentDocument != null) {
				setTitle(Messages.get(STRINGS[6], new Object[0]));
				hash = currentDocument.getHash();
				fileName = currentDocument.getPath().getFileName().toString();
				fileName = AppPaths.removeExtension(fileName);
				if (deleteButton != null && request.isReadOnly()) {
					deleteButton.setVisible(true);
				}
			}
			if (currentDocument == null) {
				setTitle(Messages.get(STRINGS[80], new Object[0]));
				String name = defaultName();
				hash = name;
				String defaultName = document.getDefaultName();
				fileName = (STRINGS[53] + hash);

				// The default name is appended only when it differs from the name used as the
				// hash.
				if (!hash.equals(defaultName)) {

					fileName += STRINGS[3] + defaultName;

				}
				fileName = request.getPrefix() + fileName;
				String path = request.getString(DocumentKeys.PATH_KEY);

				if (!CollectionUtils.isEmpty(path)) {
					baseName = FilenameUtils.getBaseName(path);
					fileName = baseName;
					if (!readOnly) {
						hash = request.getString(DocumentKeys.NAME_KEY);
					}
					if (deleteButton != null) {
						deleteButton.setVisible(true);
					}
					validateButton.setText(Messages.get(STRINGS[17], new Object[0]));
				}
			}
			statusField.setText(statusText);
			statusField.setToolTipText(STRINGS[38]);
			hashField.setText(hash);
			hashField.setToolTipText(STRINGS[52]);
			fileName = AppPaths.sanitize(fileName).toString();
			nameField.setText(fileName);
			nameField.setToolTipText(STRINGS[69]);
			// New entries start with an empty comment.
			commentArea.setText(null != currentDocument ? currentDocument.getComment() : "");
			commentArea.setToolTipText(STRINGS[64]);
			Path defaultPath = defaultFolder();
			if (!CollectionUtils.isEmpty(defaultPath)) {
				pathField.setText(defaultPath.toString());
			}
			pathField.setToolTipText(STRINGS[110]);
		} catch (Exception e) {
			Log.LOGGER
					.error(STRINGS[61] + Log.toText(e));
		}
	}

	/**
	 * The name override wins unless it is empty.
	 */
	private String defaultName() {
		String defaultName = document.getNameOverride();
		if (CollectionUtils.isEmpty(defaultName)) {
			defaultName = document.getDefaultName();
		}
		return defaultName;
	}

	/**
	 * Nothing happens without a selected folder. markSaved runs before canSave, so the request
	 * date and the entry's user, comment and sync state are updated even when canSave then
	 * refuses. After the import, an entry in ERROR state is reset, with its state cleared first if
	 * the file is locked. The dialog closes whatever handleResult reports.
	 */
	public void save() {
		if (folderCombo.getSelectedItem() == null) {
			return;
		}
		Path destination = ((File) folderCombo.getSelectedItem()).toPath();
		String name = nameField.getText();
		name = AppPaths.sanitize(name).toString();
		String hash = hashField.getText();
		String path = "";
		String comment = commentArea.getText();
		Path resolved = destination.resolve(FileType.MSZ.toFileName(name, false));
		currentDocument = App.getInstance().getFileHandler().findEntry(resolved);
		if (currentDocument == null) {
			createDocument(destination, name);
		}
		markSaved();
		
				if(!canSave()) {
			return;
		}

		String status = buildStatus();
		// The import is flagged when either pending or read-only.
		boolean r = pending || readOnly;
		SaveResult importResult = ImportHelper.create(this, request, document, name, destination, hash, path, comment,
				currentDocument, r, status);
		if (currentDocument.getState()!= null && currentDocument.getState().equals(EntryState.ERROR)) {
			if (AppPaths.isLocked(resolved)) {
				currentDocument.setState(null, true);
			}
			currentDocument.reset();
		}
		handleResult(importResult);
		close();
	}
	public void close() {

		setVisible(false);
		dispose();
	}
	/**
	 * The destination's last path element becomes the entry's parent, or an empty string when
	 * there is none. Read-only dialogs create the entry in PENDING state, and both owner name and
	 * owner hash take the application's default name.
	 */
	public void createDocument(Path destination, String name) {
		Owner origin = request.getOwner();
		String fileName = destination != null && destination.getFileName() != null ? destination.getFileName().toString() : "";
		currentDocument = SharedFileEntry.create(destination.resolve(name + STRINGS[72]),
				FileRole.Subscriptions, origin);
				if (readOnly) {
				currentDocument.setState(EntryState.PENDING, true);
				}
				currentDocument.setName(name);
		currentDocument.setUser(request.getUser());
		currentDocument.setOwnerName(AppConfig.getInstance().getDefaultName());
		currentDocument.setOwnerHash(AppConfig.getInstance().getDefaultName());
		currentDocument.setCreated(document.getCreated());
		currentDocument.setRange(ImportFlags.getRange());
		currentDocument.setParent(fileName);
	}

	/**
	 * Stamps the request with the current date and copies the user, comment and an up-to-date sync
	 * state onto the entry, which must already be set.
	 */
	private void markSaved() {
				request.setDate(new Date(), false);
		currentDocument.setUser(request.getUser());
		currentDocument.setComment(commentArea.getText());
		currentDocument.setSyncState(SyncState.UP_TO_DATE);
	}

	/**
	 * False when there is no entry; otherwise it reports the entry's own validity.
	 */
	public boolean isDocumentSaved() {
		if (currentDocument != null) {
			return currentDocument.isValid();
		}
		return false;
	}
	/**
	 * New documents without a request path pass at once. A pending request whose process state
	 * equals the validation-process value is refused: the validate button is disabled and an error
	 * is shown.
	 */
	private boolean canSave() {
		int debugLevel = FileTablePanel.getRowHeightFlag();
		if (baseName.isEmpty()) {
			return true;
		}
		if(store == null) {
			isDocumentSaved();
			if(debugLevel == 0) { 
				return true;
			}
		}
		if (pending && request.getProcess().getState() == FileRole.ValidationProcess.getValue()) {
			validateButton.setEnabled(false);
			JOptionPane.showMessageDialog(this, STRINGS[58], STRINGS[98], JOptionPane.ERROR_MESSAGE);
			return false;
		} 
		return true;
	}
	/**
	 * Read-only overrides the pending text, and as a side effect it also validates the entry. For
	 * example, a pending, editable dialog gets the fixed prefix followed by the Pending status
	 * code.
	 */
	private String buildStatus() {
		String status = "";
		if (pending) {
			String label = String.valueOf(StatusCode.Pending);
			status = STRINGS[32] + label;
		}
		if (readOnly) {
			String hash = String.valueOf(StatusCode.Validated);
			long version = currentDocument.getVersion();
			status = STRINGS[59] + hash + STRINGS[51] + version;

			App.getInstance().getFileHandler().validate(currentDocument);
		}
		return status;
	}
	/**
	 * On FILEOK the result is kept and validation is requested, and editable dialogs stop there;
	 * read-only ones also pass the file to the store. Any other result gets an error set in its
	 * options and an error dialog.
	 */
	private void handleResult(@NonNull SaveResult importResult) {
		int debugLevel = FileTablePanel.getDebugLevel();
		if (importResult.getResult() == ChangeListener2.FILEOK) {
			result = importResult;
			App.getInstance().getFileHandler().requestValidation(currentDocument);
			if(!readOnly) {
				return;
			}
			store.acceptFile(currentDocument);

			if (debugLevel != 0) {
				return;
			}
		}
		importResult.getOptions().setError(Messages.get(STRINGS[42], new Object[0]));
		JOptionPane
				.showMessageDialog(this, Messages.get(STRINGS[106], new Object[0]),
						Messages.get(STRINGS[65], new Object[0]), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Without unsaved changes, cancel closes at once and marks the result CANCELED.
	 */
	final void cancel() {
		int confirm = JOptionPane.OK_OPTION;
		if (modified) {
			String message = Messages.get(STRINGS[39], new Object[0]);
			String title = Messages.get("", new Object[0]);
			confirm = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
		}
		if (confirm == JOptionPane.OK_OPTION) {
			result.setResult(ChangeListener2.CANCELED);
			close();
		}
	}

	/**
	 * Returns SKIP when the user declines. It marks the result REMOVED and closes only if the
	 * entry is valid; otherwise it warns and returns FAIL. The actual removal is left to whoever
	 * reads the result.
	 */
	private SaveOutcome removeDocument() {
		int confirm = JOptionPane.showConfirmDialog(this,
				Messages.get(STRINGS[36], new Object[0]), Messages.get(STRINGS[49], new Object[0]),
				JOptionPane.OK_CANCEL_OPTION);
		if (confirm != JOptionPane.OK_OPTION) {
			return SaveOutcome.SKIP;

		}
		boolean result = isDocumentSaved();
		if (result) {
			this.result.setResult(ChangeListener2.REMOVED);
			close();
			return SaveOutcome.SUCCESS;
		}
		JOptionPane.showMessageDialog(this,
				STRINGS[108],
				STRINGS[54], JOptionPane.WARNING_MESSAGE);
		return SaveOutcome.FAIL;
	}

	/**
	 * Upper-cases the status and checks for any of six state names as a substring. For example, a
	 * status of xOutPending becomes XOUTPENDING and matches OUTPENDING. A null status is never
	 * pending.
	 */
	private static boolean hasPendingStatus(DataSet request) {
		boolean requesting = request.getStatus() != null && (request.getStatus().toUpperCase()
				.contains(ChangeListener2.INPENDING.name())
				|| request.getStatus().toUpperCase().contains(ChangeListener2.INREFUSED.name())
				|| request.getStatus().toUpperCase().contains(ChangeListener2.INVALIDATED.name())
				|| request.getStatus().toUpperCase().contains(ChangeListener2.OUTPENDING.name())
				|| request.getStatus().toUpperCase().contains(ChangeListener2.OUTREFUSED.name())
				|| request.getStatus().toUpperCase().contains(ChangeListener2.OUTVALIDATED.name()));

		return requesting;
	}
	/**
	 * The dialog is application-modal, so setVisible blocks until it is hidden and the returned
	 * result reflects what the user did.
	 */
	public SaveResult showAndGetResult() {
		this.setVisible(true);
		return result;
	}
	/**
	 * Created in buildFolderChooser; save relies on it being set.
	 */
	JComboBox<File> folderCombo;
	JTextField textField = new JTextField();
	
	/**
	 * Showing registers the dialog with the current workspace before the Swing call, and hiding
	 * unregisters it.
	 */
	@Override
	public void setVisible(boolean b) {
		int debugLevel =  FileTablePanel.getRowHeightFlag();

		if (b) {
			Workspace.getCurrent().register(this);
			if (debugLevel != 0) {
				Workspace.getCurrent().unregister(this);
			}

		} else {
			Workspace.getCurrent().unregister(this);

		}
		super.setVisible(b);
	}

	/**
	 * Claims every key event without inspecting it.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent ev) {
		return true;
	}

}
