/*
 * Swing dialog that lets the user choose files, shows their paths and per-format options, and
 * queues each file as an ImportedFile task on an ImportWorker, with a transform built from the
 * chosen length unit, coordinate system and placement offset. The usual path is show, then
 * initialize, then reloadAndShow, which runs the chooser, closes the dialog if nothing was picked,
 * and otherwise rebuilds the layout and lets refreshState adapt the controls to the selected
 * files. The import button calls startImport, which builds one item per path-field entry through
 * createImportItem, disposes the dialog and runs the worker behind a modal progress dialog.
 * Progress reaches onProgress, and completion reaches onImportFinished, which hides the progress
 * dialog and calls showSummary. The selected file and filter are static, so they carry over from
 * one dialog instance to the next.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Transform;
import geometry.Vector3;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog used for importing data to the current document.
 */
public class ImportDialog2 extends BaseFileDialog implements KeyHandler {

    private static final boolean LEGACY_MODE = false;
    private static final boolean SHOW_HINTS_DEFAULT = true;

    /**
     * User-defined coordinate-system entry built in the static initializer; updateFormatBox puts
     * it first in the format list only when every selected file supports transforms.
     */
    public static final FormatDescriptor defaultFormat;

    private static final long serialVersionUID = 1L;

    /**
     * Set to true in the static initializer; it gates whether optionBox is enabled when built and
     * whether OBJ items are forced in addByFormat.
     */
    private static boolean importAllowed;

    /**
     * Created anew by each startImport run; onProgress checks for null because progress can be
     * reported before one exists.
     */
    @Nullable
    public Platform2 progressDialog = null;

    /**
     * Stays null until startImport, so getProgressListener returns null before an import has
     * started.
     */
    @Nullable
    ImportWorker importWorker = null;

    private JButton importButton;
    private JButton cancelButton;
    private JTextField pathField;
    private JLabel countLabel;

    private JCheckBox subfoldersBox;
    private JCheckBox optionBox;
    private JCheckBox reverseBox;

    /**
     * Created by buildOptionsPanel; refreshState checks it for null before syncing it with the
     * shared convert flag.
     */
    @Nullable
    private JCheckBox convertBox;

    private JComboBox<LengthUnit> unitBox;
    private JComboBox<CoordinateSystem> formatBox;

    private JCheckBox lockedBox;

    private AppContext settings;

    private App context;

    private JPanel formPanel = null;
    private JPanel optionsPanel = null;

    private static DataSource sessionState;

    /**
     * Bound to the Escape key in the constructor; it disposes the dialog just as Cancel does.
     */
    ActionListener closeListener = this::onClose;

    /**
     * Placement offset copied back from the position dialog; it starts at zero.
     */
    private Vector3 offset;
    /**
     * A zero vector means no placement has been chosen; createImportItem tests scale.x to decide
     * whether to apply the offset.
     */
    private Vector3 scale;

    /**
     * Static, so the last chosen file survives between dialogs and is handed to chooseFiles as the
     * starting point.
     */
    @Nullable
    protected static File selectedFile;

    @Nullable
    protected static FileChooser.ExtensionFilter selectedFilter;

    /**
     * Recreated on each import; addByFormat adds only RVM items to it, and showSummary reports on
     * exactly these.
     */
    private List<ImportedFile> selectedFiles;

    /**
     * Table filled by the static initializer; its entries serve as layout constraints, message
     * keys and log texts throughout the class.
     */
    private static final String[] strings;

    /*
     * Decodes the packed string table.
     */
    static {
        // Holds 77 entries; count advances by one for each decoded segment.
        final String[] decoded = new String[77];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first segment's length is given up front; each later length is read from the
        // character that follows the previous segment.
        char partLength = '\r';
        int position = -1;
        int key = 37;
        boolean secondPart = false;
        while (true) {
            // The pre-increment skips the length character, so the substring holds exactly
            // partLength characters of segment data.
            final char[] chars = packed.substring(++position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven constants by position and is combined with the
                // pass key; because XOR is its own inverse, this one step turns packed characters
                // back into text.
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                // At index 0 with key 37 the character is XORed with 37 ^ 10, which is 47; at
                // index 7 the cycle restarts with the same mask.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // If input remains, the character at the new position is the next segment's length,
            // and the next substring starts just past it.
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            // After the second source has been consumed the table is complete.
            if (secondPart)
                break;
            // Switches to the second packed source, with its own first length and key 20, and
            // decodes into the same array.
            packed = "";
            packedLength = packed.length();
            partLength = '\'';
            position = -1;
            key = 20;
            secondPart = true;
        }
        strings = decoded;
        // Built only after the table is filled, because it reads strings[73].
        defaultFormat = new FormatDescriptor(
                null,
                null,
                FormatType.USER_DEFINED,
                strings[73],
                null);
        importAllowed = true;
        sessionState = null;
        selectedFile = null;
        selectedFilter = null;
    }

    /**
     * Builds a dialog and calls initialize(true, true), which clears the path field and opens the
     * file chooser.
     */
    public static void show(final MainFrame2 parent,
                            final App context,
                            final AppContext settings) {
        new ImportDialog2(parent, context, settings).initialize(true, true);
    }

    /**
     * Settings and context are stored before buildLayout runs, and the dialog registers itself
     * with the context last; dispose undoes that registration.
     */
    public ImportDialog2(Window window, App context, AppContext settings) {
        super(window, context);

        /*
         * Settings
         */
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(true);

        /*
         * Icons & texts
         */
        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLoader.resolvePath(
                strings[57])));
        setTitle(Messages2.get(strings[58]));

        this.settings = settings;
        this.context = context;

        /*
         * State
         */
        offset = new Vector3(0.0, 0.0, 0.0);
        // A zero scale marks that no placement has been chosen yet.
        scale = new Vector3(0.0, 0.0, 0.0);

        /*
         * Actions
         */
        final KeyStroke escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child has focus.
        this.rootPane.registerKeyboardAction(closeListener, escKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

        /*
         * Layout
         */
        getContentPane().setLayout(new MigLayout(strings[61], strings[1], strings[42]));
        buildLayout();

        this.context.register(this);
    }

    /**
     * The path, unit and button panels return early once built, so repeated calls keep them; the
     * options panel is cleared and refilled each time, which replaces every checkbox field with a
     * new instance. pack then resizes to the result.
     */
    public void buildLayout() {
        buildPathPanel();
        buildUnitPanel();
        buildOptionsPanel();
        buildButtonPanel();

        pack();
    }

    /**
     * Sets the inherited files list and then rebuilds, refreshes and shows the dialog like
     * reloadAndShow does, but without running the chooser.
     */
    public void loadFiles(final List<File> files) {
        this.files = files;
        buildLayout();
        refreshState();

        setLocationRelativeTo(this);
        setVisible(true);
    }

    /**
     * Union of every FileType that accepts any selected file; a file accepted by two types adds
     * both, and an empty selection gives an empty set.
     */
    protected Set<FileType> detectFormats() {
        final Set<FileType> formats = new HashSet<>();

        for (final File file : getSelectedFiles()) {
            for (final FileType type : FileType.values()) {
                if (type.accepts(file)) {
                    formats.add(type);
                }
            }
        }

        return formats;
    }

    private void buildPathPanel() {
        // countLabel is created here, so a non-null value means this panel already exists.
        if (countLabel != null)
            return;

        final JPanel pathPanel = new JPanel();
        pathPanel.setBorder(null);
        getContentPane().add(pathPanel, strings[56]);
        pathPanel.setLayout(new MigLayout("", strings[41], strings[55]));

        countLabel = new JLabel();
        pathPanel.add(countLabel, strings[70]);

        pathField = new JTextField();
        // The field is read-only, but the key listener still receives its key events.
        pathField.addKeyListener(new PathKeyListener(this));
        pathPanel.add(pathField, strings[66]);
        pathField.setEditable(false);

        final JButton auxButton = new JButton();
        // Browsing reruns the chooser with this dialog as parent.
        auxButton.addActionListener(this::onBrowse);
        auxButton.setIcon(IconLoader.load(strings[72], strings[12], 16));
        auxButton.setMaximumSize(new Dimension(30, 30));
        auxButton.setFocusPainted(false);
        pathPanel.add(auxButton, strings[71]);

        pathPanel.revalidate();
    }

    private void buildUnitPanel() {
        // Non-null formPanel means the unit panel is already built.
        if (formPanel != null)
            return;

        formPanel = new JPanel();
        getContentPane().add(formPanel, strings[21]);
        formPanel.setLayout(new MigLayout("", strings[14], strings[63]));

        final JLabel unitLabel = new JLabel(Messages2.get(strings[6]));
        formPanel.add(unitLabel, strings[17]);

        unitBox = new JComboBox<>();
        unitBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        // Metre is the default; getSelectedUnitScale reads the selected unit's factor.
        unitBox.setSelectedItem(LengthUnit.METRE);
        formPanel.add(unitBox, strings[24]);

        final JLabel scaleLabel = new JLabel(Messages.format(strings[25]));
        formPanel.add(scaleLabel, strings[28]);
        scaleLabel.setToolTipText(Messages.format(strings[62]));

        // With null, the format box is created empty; refreshState fills it once the files are
        // known.
        updateFormatBox(null);
        formPanel.add(formatBox, strings[36]);

        final JButton placementButton = new JButton("...");
        placementButton.addActionListener(e -> openOptionsDialog());
        formPanel.add(placementButton);
    }

    /**
     * null on first creation gives an empty box; TRUE puts defaultFormat before the user formats;
     * FALSE gives only the user formats. The selection is defaultFormat when it was added and
     * CoordinateSystem.getDefault() otherwise; for example, refreshState passes FALSE when any
     * file fails supportsTransform, leaving user formats with the default selected.
     */
    private void updateFormatBox(final Boolean supportsTransform) {
        CoordinateSystem[] defaultFormats = {defaultFormat};

        if (!Boolean.TRUE.equals(supportsTransform)) {
            defaultFormats = new CoordinateSystem[0];
        }

        if (formatBox == null) {
            formatBox = supportsTransform == null
                    ? new JComboBox<>()
                    : createFormatBox(defaultFormats);
        } else {
            // An existing box is refilled; with null or FALSE no entry is put before the user
            // formats.
            fillFormatBox(formatBox, defaultFormats);
        }

        formatBox.setSelectedItem(defaultFormats.length == 0
                ? CoordinateSystem.getDefault()
                : defaultFormats[0]);
    }

    /**
     * True only when exactly one format is detected and it equals fileType; no selection or mixed
     * formats give false.
     */
    protected boolean isOnlyFormat(final FileType fileType) {
        final Set<FileType> formats = detectFormats();
        if (formats.size() == 1 && formats.contains(fileType)) {
            return true;
        }
        return false;
    }

    /**
     * Seeds the position dialog with the current offset, scale, coordinate system and unit. Cancel
     * leaves all four untouched; otherwise all four are read back, so choices made in that dialog
     * override the combo boxes.
     */
    private void openOptionsDialog() {
        final JFrame mainWindow = MainFrame2.getInstance();
        final Document3 doc = AppContext3.getInstance().getDocument();
        final PositionDialog dialog = new PositionDialog(mainWindow, null,
                doc, DialogMode.IMPORT);
        dialog.setOffsetFields(offset);
        dialog.setScale(scale);

        dialog.setSystem((CoordinateSystem) formatBox.getSelectedItem());
        dialog.setFromUnit((LengthUnit) unitBox.getSelectedItem());

        dialog.setVisible(true);
        if (dialog.getStatus() == JOptionPane.CANCEL_OPTION)
            return;

        offset = dialog.readOffsets();
        scale = dialog.computeScale();
        formatBox.setSelectedItem(dialog.getSystem());
        unitBox.setSelectedItem(dialog.getFromUnit());
    }

    public Vector3 getOffset() {
        return offset;
    }

    public Vector3 getScale() {
        return scale;
    }

    /**
     * Holds only the user coordinate systems.
     */
    public static JComboBox<CoordinateSystem> createEmptyFormatBox() {
        return createFormatBox(new CoordinateSystem[0]);
    }

    public static JComboBox<CoordinateSystem> createFormatBox(final CoordinateSystem[] values) {
        final JComboBox<CoordinateSystem> formatBox = new JComboBox<>();

        fillFormatBox(formatBox, values);

        return formatBox;
    }

    /**
     * Puts prevalues first, then the user formats; for example {defaultFormat} becomes
     * [defaultFormat, user formats...]. A null array yields the user formats alone.
     */
    public static CoordinateSystem[] resolveFormats(final CoordinateSystem[] prevalues) {
        final CoordinateSystem[] userFormats = CoordinateSystem.getFormats(true);
        if (prevalues == null)
            return userFormats;
        return CollectionUtils.concat(prevalues, userFormats);
    }

    public static void fillFormatBox(
            final JComboBox<CoordinateSystem> formatBox,
            final CoordinateSystem[] preValues) {
        formatBox.setRenderer(new FormatRenderer());
        // The model is replaced, so any earlier selection is lost and callers must set one again.
        formatBox.setModel(new DefaultComboBoxModel<>(resolveFormats(preValues)));
    }

    private void buildOptionsPanel() {
        // Not guarded like the other panels: it empties the existing panel and adds it to the
        // content pane again, and each call creates new checkboxes.
        if (optionsPanel == null) {
            optionsPanel = new JPanel();
        } else
            optionsPanel.removeAll();

        getContentPane().add(optionsPanel, strings[64]);
        optionsPanel.setLayout(new MigLayout(strings[43], strings[48], ""));

        subfoldersBox = new JCheckBox(Messages2.get(strings[54]));
        optionsPanel.add(subfoldersBox);

        lockedBox = new JCheckBox(Messages2.get(strings[16]));
        // Always selected and disabled, so it only shows a fixed state.
        lockedBox.setSelected(true);
        lockedBox.setEnabled(false);
        optionsPanel.add(lockedBox);

        optionBox = new JCheckBox(Messages2.get(strings[7]));
        optionsPanel.add(optionBox);

        // Selected by default; refreshState later resets its enabled state from the file formats.
        optionBox.setSelected(true);
        optionBox.setEnabled(importAllowed);

        reverseBox = new JCheckBox(Messages2.get(strings[13]));
        reverseBox.setSelected(true);
        optionsPanel.add(reverseBox);

        // Starts from the shared convert flag in ActionRegistry; startImport writes the box's
        // state back to that flag.
        convertBox = new JCheckBox((Icon) null, ActionRegistry.getInstance().isConvertSelected());
        convertBox.setText(Messages.format(strings[33]));
        convertBox.setToolTipText(Messages.format(strings[26]));
        optionsPanel.add(convertBox);
    }

    private void buildButtonPanel() {
        // A non-null cancelButton means the button panel is already built.
        if (cancelButton != null)
            return;

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(null);
        getContentPane().add(buttonPanel, strings[44]);
        buttonPanel.setLayout(new MigLayout("", strings[15], strings[60]));

        cancelButton = new JButton(Messages2.get(strings[10]));
        cancelButton.setIcon(IconLoader.load(strings[31], strings[18], 12));
        buttonPanel.add(cancelButton, strings[0]);
        cancelButton.addActionListener(this::onCancel);
        cancelButton.setActionCommand(strings[27]);

        importButton = new JButton(Messages2.get(strings[39]));
        importButton.setIcon(IconLoader.load(strings[23], strings[50], 16));
        buttonPanel.add(importButton, strings[35]);
        importButton.addActionListener(this::onImport);
        importButton.setActionCommand(strings[20]);
        // Makes Enter trigger the import.
        getRootPane().setDefaultButton(importButton);
    }

    /**
     * Enables import only when the first entry taken from the path field names a file that exists.
     */
    final void updateOkState() {
        boolean ok = false;
        String filename = pathField.getText().trim();

        /*
         * Extract paths
         */
        final String[] imports = pathField.getText().trim().split("");
        if (imports != null && imports.length > 0) {
            filename = imports[0];
        }

        /*
         * Extract file
         */
        final File file = new File(filename);

        if (file.exists()) {
            ok = true;
        }

        importButton.setEnabled(ok);
    }

    /**
     * forceReload clears the path field; showDialog opens the chooser and the dialog.
     */
    public void initialize(final boolean showDialog, final boolean forceReload) {
        if (forceReload) {
            pathField.setText("");
        }
        if (showDialog)
            reloadAndShow(getParent(), true);
    }

    /**
     * Resets the main window's cursor, runs the chooser starting at the last selected file and
     * stores its result statically; with no files the dialog is disposed instead of shown.
     */
    private void reloadAndShow(final Component parent, final boolean firstLoad) {
        final Profile doc = AppContext3.getInstance().getCurrent();
        final JFrame frame = MainFrame2.getInstance();
        frame.setCursor(Cursor.getDefaultCursor());

        // The chooser's caller, or the main window, is used only to position the dialog.
        Component fileParent = parent != null ? parent : frame;
        selectedFile = chooseFiles(selectedFile, settings, doc);
        if (!hasFiles()) {
            dispose();
            return;
        }
        buildLayout();
        refreshState();
        setLocationRelativeTo(fileParent);
        setVisible(true);
    }

    /**
     * Disables the three option boxes first, then works out what the selected files allow. The
     * flags are overwritten for each file that has an ImportFormat, so the last such file decides
     * subfolder, transform and options support, while allOptionsSupported stays false once any
     * file fails. Files without an ImportFormat leave the flags unchanged, and with no files every
     * flag stays true.
     */
    public void refreshState() {
        optionBox.setEnabled(false);
        reverseBox.setEnabled(false);
        subfoldersBox.setEnabled(false);

        final StringBuilder paths = new StringBuilder();

        boolean transformCapable = true;
        boolean subfolderCapable = true;
        boolean reverseCapable = true;
        boolean optionsVisible = true;
        boolean allOptionsSupported = true;

        for (final File file : getSelectedFiles()) {
            final File fileEntry = file;

            if ((Object) FileGroup.GROUP.findFormat(fileEntry) instanceof ImportFormat fileInfo) {
                subfolderCapable = fileInfo.supportsSubfolders();

                // Once false, later files are not queried.
                if (allOptionsSupported)
                    allOptionsSupported = fileInfo.supportsTransform(file);

                transformCapable = fileInfo.isTransformCapable();
                optionsVisible = fileInfo.hasOptions();
            }

            paths.append(file.getPath());
            // The separator follows every path, including the last.
            paths.append(strings[65]);
        }

        subfoldersBox.setEnabled(subfolderCapable);
        optionBox.setVisible(optionsVisible);
        optionBox.setEnabled(optionsVisible);
        reverseBox.setEnabled(reverseCapable);
        pathField.setText(paths.toString());

        updateFormatBox(allOptionsSupported);

        final int count = getSelectedFiles().size();

        // The label and button texts use the singular key for one file and the plural key
        // otherwise, and the count is formatted into the button text.
        countLabel.setText(Messages2.get(count == 1 ? strings[47] : strings[76]));
        importButton.setText(String.format(Messages2.get(count == 1 ? strings[37] : strings[53]), count));

        boolean reverseEnabled = true;

        // True only when every selected file is importable, and true for an empty selection; this
        // overrides the enabled state set above.
        for (final File file : getSelectedFiles()) {
            if (ImportedFile.isImportable(file)) {
                reverseEnabled = true;
            } else {
                reverseEnabled = false;
                break;
            }
        }

        reverseBox.setEnabled(reverseEnabled);
        // Resets to selected on every refresh, so target-group imports are the default.
        reverseBox.setSelected(true);

        // When the deciding file is not transform-capable, the whole unit and format panel is
        // disabled.
        ComponentUtil.setEnabledTree(formPanel, transformCapable);

        if (convertBox != null)
            convertBox.setSelected(ActionRegistry.getInstance().isConvertSelected());

        importButton.requestFocus();
        // Import ends up enabled after each refresh, whatever updateOkState last decided.
        importButton.setEnabled(true);
    }

    /**
     * True if any path-field entry is importable and has a size above zero; an entry whose size
     * cannot be read is logged and skipped.
     */
    private boolean hasImportableFiles() {
        boolean foundFiles = false;
        final String[] filePaths = pathField.getText().trim().split("");

        for (final String filePath : filePaths) {
            String pathEntry = filePath.trim();

            if (ImportedFile.isImportable(new File(pathEntry))) {
                try {
                    if (Files.size(Path.of(pathEntry)) > 0) {
                        foundFiles = true;
                    }
                } catch (IOException e) {
                    Log.logger.error(strings[49] + pathEntry + strings[9] + e.getMessage());
                }
            }
        }

        return foundFiles;
    }

    /**
     * Passed to the ImportWorker as its completion callback; hiding the modal progress dialog lets
     * startImport's setVisible call return.
     */
    public void onImportFinished() {
        progressDialog.setVisible(false);

        Log.logger.info(strings[32]);

        showSummary();
    }

    /**
     * Stores the convert choice, registers with the context, disables both buttons and changes the
     * button text, then builds the tasks.
     */
    private void startImport() {
        ActionRegistry.getInstance().setConvertSelected(convertBox.isSelected());
        context.register((Object) this);
        Thread.yield();

        importButton.setEnabled(false);
        cancelButton.setEnabled(false);

        // invokeLater defers the text change to the event thread after the current event has been
        // handled.
        SwingUtilities.invokeLater(this::showImportingText);

        Thread.yield();

        final String[] files = pathField.getText().trim().split("");
        final Document3 document = AppContext3.getInstance().getDocument();
        final DocumentData data = document.getDocumentData();
        final DataSet importedFiles = data.getDataSet(FileRole.ImportedFiles);
        final DataSet doc = data.getRootDataSet();

        selectedFiles = new ArrayList<>();

        // Application-modal; it is created here but shown only after the worker starts.
        progressDialog = new Platform2(this,
                Dialog.ModalityType.APPLICATION_MODAL,
                Messages.format(strings[19], files.length),
                true,
                true,
                strings[67]);

        // The same callback receives updates from both the worker and the console listener.
        BiConsumer<Float, String> onUpdate = this::onProgress;

        importWorker = new ImportWorker(null, progressDialog, onUpdate, this::onImportFinished);
        // Console listener that starts at zero progress and forwards updates to onUpdate; it is
        // attached to the worker before the loop because createImportItem reads it through
        // getProgressListener.
        final NodeOptions progressListener = ConsoleOutput.create(
                strings[68],
                strings[11],
                0f).withProgressConsumer(onUpdate);
        importWorker.setProgressListener(progressListener);
        final List tasks = importWorker.getTasks();
        int index = 0;

        // Reverse checked puts items under the imported-files dataset with asChild false;
        // unchecked puts them under the root dataset with asChild true.
        final boolean asChild = !reverseBox.isSelected();
        final EntryHandle targetGroup = (asChild
                ? doc
                : importedFiles).getHandle();

        for (final String selectedToken : files) {
            String filename = selectedToken.trim();
            index++;

            /*
             * Feed items to the actual worker
             */
            final ImportedFile item = createImportItem(document,
                    selectedFiles, asChild, targetGroup, filename);
            tasks.add(item);
        }
        // The dialog closes before the worker runs; the worker and progress dialog live on in the
        // fields.
        dispose();
        // With nothing queued, only an error is logged and no progress dialog appears.
        if (selectedFiles.isEmpty() && tasks.isEmpty()) {
            Log.logger.error(strings[30]);
            return;
        }

        // The title shows the task count; execute starts the worker, and the modal setVisible
        // blocks until onImportFinished hides the dialog.
        if (!importWorker.getTasks().isEmpty()) {
            progressListener.setTitle(Messages.format(strings[3],
                    importWorker.getTasks().size()));
            importWorker.execute();
            progressDialog.setVisible(true);
        }
    }

    /**
     * Builds one item, sets its flags, logs its format, applies format-specific handling and
     * assigns its transform. The includeSubfolders argument is startImport's asChild value, and it
     * also locks the item when false. It needs importWorker to be set, which startImport does
     * first, because the progress listener is read here.
     */
    public ImportedFile createImportItem(
            final Document3 document,
            final List<ImportedFile> selectedFiles,
            final boolean includeSubfolders,
            final EntryHandle targetGroup,
            final String importpath) {
        final String filename = new File(importpath).getName();

        /*
         * Item
         */

        final ImportedFile item = new ImportedFile(context, new File(importpath));

        item.setSubfolders(includeSubfolders);
        item.setHidden(false);
        item.configure(false, false, false);
        item.setChecked(false);
        item.setVisible(true);
        item.setEnabled(true);
        item.setLocked(!includeSubfolders);
        item.setFlag(true);
        item.setEntryHandle(targetGroup);
        item.setSkipped(false);
        item.setDeleted(false);
        // Reverse for the item comes from optionBox, not reverseBox.
        item.setReverse(optionBox.isSelected());

        final ImportFormat group = item.getFormat();
        final NodeOptions nodeOptions = getProgressListener();

        final String text = group.getName();
        nodeOptions.addLine(strings[46] + text);

        // Only FileType formats get per-format handling.
        if (group instanceof FileType) {
            addByFormat(selectedFiles, filename, item, (FileType) group);
        }

        /*
         * Import matrix
         */
        final double scaleMultiplier = getSelectedUnitScale();
        Transform importTransform = Converter.convert(group,
                item.getFile().toPath(),
                (CoordinateSystem) formatBox.getSelectedItem(),
                scaleMultiplier,
                document);

        /*
         * Convert coordinates?
         */
        if (group.supportsSubfolders() == subfoldersBox.isSelected()) {
            importTransform = MatrixOps.multiply(new Transform[]{
                    importTransform,
                    Coords.identity});
        }

        /*
         * Placement chosen in the position dialog (a zero scale: none chosen); its scale is the unit's
         * conversion, which the import matrix holds already, so the offset alone is applied here
         */
        if (scale.x != 0) {
            // The placement matrix comes first in the product and carries only the offset, with
            // unit scale and zero rotation.
            importTransform = MatrixOps.multiply(new Transform[]{
                    Coords.build(true, null, offset, new Vector3(), new Vector3(1, 1, 1), document, null, null),
                    importTransform});
        }

        /*
         * Apply transformation
         */
        item.setTransform(importTransform);

        return item;
    }

    @Nullable
    public NodeOptions getProgressListener() {
        // Null before startImport has created a worker.
        return (importWorker == null)
                ? null
                : importWorker.getProgressListener();
    }

    private void addByFormat(
            final List<ImportedFile> selectedFiles,
            final String filename,
            final ImportedFile item,
            final FileType format) {

        // MSZ only gets its case flag and is not collected; RVM gets a load callback and is
        // collected for the summary; OBJ is forced only when optionBox is checked and
        // importAllowed is true; other formats are left unchanged.
        switch (format) {
            case MSZ:
                fixFileCase(item);
                return;
            case RVM:
                attachErrorHandler(filename, item);
                selectedFiles.add(item);
                return;
            case OBJ:
                if (!optionBox.isSelected() || !importAllowed)
                    return;
                item.setForced(Boolean.TRUE);
                return;
            default:
                return;
        }
    }

    /**
     * Marks the item when the recorded import name differs from the file name beyond letter case.
     * Without a record the lowercased file name is used, which always matches, so for example
     * Part.MSZ becomes part.msz and the flag is false.
     */
    private void fixFileCase(final ImportedFile item) {
        final String filename = item.getFile().getName();
        final ImportRecord record = ImportRecord.find(item.getFile().toPath(), FileRole.ImportedFiles);
        final String importedName = record != null
                ? record.getName()
                : filename.toLowerCase();
        item.setCaseFixed(!importedName.equalsIgnoreCase(filename));
    }

    /**
     * The callback receives the loaded dataset and opens a summary for this file.
     */
    private void attachErrorHandler(final String filename, final ImportedFile item) {
        final Consumer<DataSet> onImport = forest -> showSummaryDialog(filename, item, forest);
        item.setLoadCallback(onImport);
    }

    /**
     * Reports only on the collected RVM items and does nothing when there are none. It sums file
     * and folder counts, appends each file's path and log to the header text, and counts
     * error-level log entries, which choose between the two intro texts.
     */
    private void showSummary() {
        int count = selectedFiles.size();

        if (count <= 0)
            return;

        int faces = 0;
        int meshes = 0;
        int errorCount = 0;
        String headerText = "";

        for (final ImportedFile file : selectedFiles) {
            faces += file.getFileCount();
            meshes += file.getDirCount();

            headerText += "\n" + Messages2.get(strings[5]) + file.getFile().getAbsolutePath() + strings[69];
            headerText += file.getLog().toText() + strings[22];
            headerText += strings[34];

            final List<String> errors = file.getLog().getValues(
                    ErrorLevel.ERROR.label());

            if (!CollectionUtils.isEmpty(errors))
                errorCount += errors.size();
        }

        Messages detailMessages;

        // A single file is named in the detail text; several files use a generic text.
        if (count == 1) {
            final String filename = selectedFiles.get(0).getFile().getName();
            detailMessages = new Messages(strings[74], filename);
        } else {
            detailMessages = new Messages(strings[45]);
        }

        final String intro = errorCount > 0
                ? strings[40]
                : strings[75];

        final Messages introMessage = new Messages(intro, count,
                detailMessages, faces, meshes, errorCount);
        final Messages title = new Messages(strings[4]);

        context.showMessage(this, title, introMessage, headerText);
    }

    /**
     * Factor of the unit chosen in unitBox, used as the import scale multiplier.
     */
    private double getSelectedUnitScale() {
        return ((LengthUnit) unitBox.getSelectedItem()).getFactor();
    }

    @Override
    public void dispose() {
        // Unregisters from the context before the window is disposed.
        context.unregister((Object) this);
        context.unregister(this);
        super.dispose();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyEvent) {
        // Reports every key event as handled.
        return true;
    }

    /**
     * Case-insensitive suffix match on file names; MODEL.RVM matches extension rvm. An empty
     * selection gives false.
     */
    protected boolean anyFileAccepted(@NonNull final Descriptor hoops) {
        for (final File file : getSelectedFiles()) {
            if (file.getName().toLowerCase().endsWith(hoops.getExtension().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<FileChooser.ExtensionFilter> getExtensionFilters() {
        // The chooser filters come from FileGroup.
        return FileGroup.GROUP.getExtensionFilters(false, false);
    }

    @Override
    public DialogMode2 getSelectionMode() {
        // The chooser allows several files to be selected at once.
        return DialogMode2.OPEN_MULTIPLE;
    }

    @Override
    public File getSelectedFile() {
        // Reads the static field shared by all instances.
        return selectedFile;
    }

    @Override
    public boolean setSelectedFile(File file) {
        // Writes the static field and always reports success.
        selectedFile = file;
        return true;
    }

    @Override
    public FileChooser.ExtensionFilter getSelectedFilter() {
        // Reads the static filter shared by all instances.
        return selectedFilter;
    }

    @Override
    protected boolean setSelectedFilter(FileChooser.ExtensionFilter extensionFilter) {
        // Writes the static filter and always reports success.
        selectedFilter = extensionFilter;
        return true;
    }

    @Override
    protected Messages getEmptyMessage() {
        // Message used when no files are chosen.
        return new Messages(strings[51]);
    }

    /*
     * FUNCTIONS
     */

    private void onClose(final ActionEvent e) {
        // Escape handler; disposes like Cancel.
        dispose();
    }

    private void onBrowse(final ActionEvent e) {
        // Reruns the chooser with this dialog as parent.
        reloadAndShow(this, false);
    }

    private void onCancel(final ActionEvent e) {
        // Closes without importing.
        dispose();
    }

    private void onImport(final ActionEvent e) {
        // Import button handler.
        startImport();
    }

    /*
     * INTERNAL FUNCTIONS
     */

    private void showImportingText() {
        // Runs on the event thread through invokeLater from startImport.
        importButton.setText(strings[52]);
    }

    /**
     * Completion arrives as a percentage and is scaled to a fraction, so 45 becomes 0.45; null
     * values leave that part unchanged, and nothing happens before a progress dialog exists.
     */
    private void onProgress(final Float completion, final String s) {
        if (progressDialog == null)
            return;
        if (completion != null)
            progressDialog.setProgress(completion / 100f);
        if (s != null)
            progressDialog.getStatusLabel().setText(s);
    }

    /**
     * Counts nodes in the loaded dataset that are both ApproxMeasurement and Threads, logs that
     * count, then shows the item's log in a summary dialog.
     */
    private void showSummaryDialog(final String filename, final ImportedFile imported,
                                   final DataSet forest) {
        final int[] issues = { 0 };

        forest.forEachItem(node -> {
            if (!(node instanceof ApproxMeasurement))
                return;
            if (node instanceof Threads) {
                issues[0]++;
            }
        });

        Log.logger.debug(String.format(strings[29],
                issues[0], filename, issues));

        final String summary = String.format(strings[38], strings[59], strings[8]);
        final SummaryDialog dialog = new SummaryDialog(this, strings[2], summary,
                imported.getLog().toText());

        // The dialog is centred on the screen from its size after it has been shown.
        dialog.setVisible(true);
        final Dimension available = Toolkit.getDefaultToolkit().getScreenSize();
        dialog.setLocation(available.width / 2 - dialog.getSize().width / 2,
                available.height / 2 - dialog.getSize().height / 2);
    }

}
