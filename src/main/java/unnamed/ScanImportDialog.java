/*
 * A non-modal Swing dialog that gathers the inputs for one import task, held in the Task
 * `session`, and drives that task's compute and execute steps. The constructor creates the
 * session, builds the input, output, position, settings and button panels in a fixed order, fills
 * them with updateFields(true) and shows itself. Picking an image goes through loadImagePath and
 * setImage, which set the point type, preview and name. validateInput copies the fields into the
 * session and gates the run button. Run and compute clicks go through runMode and startCompute;
 * finish(true) saves settings and calls session.execute. The int `state` and setBusy coordinate
 * which controls are live.
 */
package unnamed;

import core.DemoMode;
import processing.Task;

import annotations.NonNull;
import annotations.Nullable;

import imaging.DataKind;

import geometry.PointF;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * As a KeyHandler the dialog is registered with the Workspace only while setVisible(true) is in
 * effect, so Escape reaches it only while it is shown.
 */
public class ScanImportDialog extends JDialog implements KeyHandler {
    private static final long serialVersionUID = 2980663771578329442L;
    /**
     * Table of 115 texts filled once by the static initializer; indices into it supply message
     * keys, layout constraints and font names throughout the class.
     */
    private static final String[] strings;
    /**
     * The content panel gets a reference to this dialog.
     */
    private final JPanel contentPanel = new ContentPanel(this);
    /**
     * Every panel reads its starting values from this session, and validateInput, saveSettings and
     * the run handlers write back into it.
     */
    @NonNull private final Task session;

    /**
     * With viewWidth, these sizes drive the dialog's minimum size: 410 px wide without a preview,
     * and 800 + 400 = 1200 px once setImage adds the preview.
     */
    private int panelHeight = 450;
    private int panelWidth = 400;
    private int viewWidth = 800;

    /**
     * Position in display coordinates, mirrored by the three coordinate fields: updateFields fills
     * it from the scan transform, validateInput parses it from the field text, and getPosition and
     * saveSettings read it.
     */
    private double[] position = { 0, 0, 0 };

    /**
     * Angle in radians; converted by VectorMath into the value label text and into the Z rotation
     * built in saveSettings.
     */
    double tiltAngle = Math.PI;

    private JButton inputBrowseButton;
    private JButton outputBrowseButton;
    private JButton runButton;
    private JButton cancelButton;
    private JComboBox<Path> pathComboBox;
    private JPanel inputPanel;
    private JPanel outputPanel;
    JPanel settingsPanel;
    private JLabel descriptionLabel;
    private JLabel outputPathLabel;
    private JLabel valueLabel;

    JTextField inputField;
    private JTextField pathField;
    private JTextField nameField;
    private JTextField[] coordinateFields = new JTextField[3];
    private JTextField outputField;
    private JTextArea descriptionArea;

    private PreviewPanel previewPanel;
    /**
     * Starts as an UNKNOWN outcome; setImage stores the loaded image in it, each compute replaces
     * it, and finish passes it to session.execute.
     */
    @NonNull private Outcome result;

    /**
     * Set only when setImage receives a non-null path; handed to session.execute on accept.
     */
    private File selectedFile = null;

    protected JButton importButton;
    private JButton computeButton;
    private JCheckBox autoSaveCheckBox;

    /**
     * Run progress: 0 initially, 1 after a successful compute-button run, 2 after a successful
     * run-button compute. updateState demotes 2 to 1, and the run button finishes the dialog once
     * state is 2 or more.
     */
    private int state = 0;

    private static final FileNameExtensionFilter extensionFilter;

    private JComboBox<String> typeComboBox;
    private MouseAdapter mouseListener;
    /**
     * Guards setImage so the preview panel is added to the content pane only once.
     */
    private boolean previewAdded = false;
    /**
     * Initial folder for the file choosers; replaced by the chosen file after each approved
     * choice.
     */
    private File lastDirectory = Paths.get(strings[58]).toFile();

    private JButton retryButton;

    /**
     * Target node; once non-null, updateFromPosition no longer replaces it.
     */
    private Node2 currentItem;
    ImageMarker overlay;
    /**
     * Index into session.getTargets(), kept in step with the path combo; -1 when selectItem cannot
     * find the node.
     */
    private int selectedIndex;
    /**
     * One drop target and one verifier instance are shared by the input, name, combo and
     * coordinate fields.
     */
    private final DropTarget dropTarget = new FileDropTarget(this);
    private final InputVerifier verifier = new FieldVerifier(this);
    private JCheckBox poiCheckBox;
    /**
     * Set by the POI constructor only after this(...) has returned, so it is still null while the
     * panels are built; used by finishTask.
     */
    private PoiItem pendingSource;

    static {
        // Decodes the string table from its two encoded blocks.
        String[] decoded = new String[115];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk length is a fixed char value; each later length is read from the data
        // itself.
        int partLength = '\u001c';
        int key = 63;
        boolean lastBlock = false;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven on the character's index within its chunk.
                switch (index % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 17;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 121;
                    break;
                }
                // Each character is XORed with key ^ mask; applying the same XOR again would
                // restore the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned and stored in encounter order, so a string's index is fixed by
            // its position in the blocks.
            decoded[count++] = new String(chars).intern();

            // The character after a chunk holds the next chunk's length; the offset++ at the top
            // of the loop then steps past it to the chunk's first character.
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            // Ends only after the second block runs out of data.
            if (lastBlock) break;

            // Switches to the second block with its own key and first length; the offset is reset
            // to -1 so the next pass starts at 0.
            data = "";
            dataLength = data.length();
            partLength = 'F';
            offset = -1;
            key = 79;
            lastBlock = true;
        }
        strings = decoded;
        // Built here because it depends on the table being filled first.
        extensionFilter =
                new FileNameExtensionFilter(
                        strings[84], strings[40], strings[79], strings[24], strings[25], strings[71]);
    }

    /**
     * Returns false while the dialog is inactive so other handlers can take the event; when
     * active, it consumes every key, and Escape routes to finish(false), which with running jobs
     * only clears the busy state.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (!isActive()) return false;
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) finish(false);
        return true;
    }

    /**
     * Wraps a copy of the current display coordinates; saveSettings converts it back to world
     * space.
     */
    public Point32 getPosition() {
        return new Point32(position);
    }

    /**
     * The order matters: the session must exist before any panel is built, the coordinate panel
     * creates importButton before the settings panel enables it, and the settings panel creates
     * autoSaveCheckBox before the button panel reads it. updateFields(true) runs last because it
     * touches controls from every panel.
     */
    public ScanImportDialog(
            @Nullable Frame owner,
            Transform world,
            PointType scanType,
            @Nullable Node2 currentItem,
            String name) {
        // Non-modal, so the constructor returns while the dialog stays open.
        super(owner, "", false);

        // Uses the model of the given node if there is one, otherwise the application model; the
        // quality starts at _8K.
        this.session =
                Task.create(
                        currentItem != null
                                ? currentItem.getModel()
                                : AppContext2.getInstance().getModel(),
                        world,
                        scanType,
                        DataKind._8K,
                        name,
                        false,
                        false);
        contentPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));
        contentPanel.setMinimumSize(new Dimension(panelWidth, panelHeight));

        this.currentItem = currentItem;
        result = Outcome.of(Status.UNKNOWN);

        setMinimumSize(new Dimension(panelWidth + 10, panelHeight));
        setTitleForType(scanType);

        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[101]);
        contentPanel.setLayout(new MigLayout("", strings[7], strings[83])); //$NON-NLS-1$

        buildInputPanel();
        buildOutputPanel();
        buildCoordinatePanel();

        previewPanel =
                new PreviewPanel(
                        null,
                        "", //$NON-NLS-1$
                        strings[62],
                        new Color(128, 128, 128));
        previewPanel.setPreferredSize(new Dimension(viewWidth, panelHeight));

        buildSettingsPanel();
        buildButtonPanel();

        // Forcing the update initialises the name, type combo and input path from the session.
        updateFields(true);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public ScanImportDialog(
            Frame owner, Transform world, PointType scanType, String name) {
        this(owner, world, scanType, null, name);
    }

    /**
     * Constructs and shows the dialog first, then records the source so finishTask can open or
     * refresh it after a successful run; the source name seeds the session name.
     */
    public ScanImportDialog(Frame owner, Transform world, PoiItem source) {
        this(owner, world, PointType.POI, null, source.getName());

        pendingSource = source;
    }

    @NonNull
    private Workspace getSettings() {
        return Workspace.getInstance();
    }

    /**
     * VIRTUAL and POI have their own title keys; every other type shares one.
     */
    private void setTitleForType(PointType scanType) {
        String title = null;

        switch (scanType) {
        case VIRTUAL:
            title = strings[111];
            break;
        case POI:
            title = strings[1];
            break;
        default:
            title = strings[48];
            break;
        }
        setTitle(Messages2.get(title));
    }

    private void buildInputPanel() {
        inputPanel = new JPanel();
        inputPanel.setBorder(
                new TitledBorder(
                        new EtchedBorder(EtchedBorder.LOWERED, null, null),
                        Messages2.get(strings[96]),
                        TitledBorder.LEADING,
                        TitledBorder.TOP,
                        null,
                        null));
        contentPanel.add(inputPanel, strings[108]);
        inputPanel.setLayout(new MigLayout("", strings[20], strings[110])); //$NON-NLS-1$

        // When the session is already rendered the table entry is used as the label text directly,
        // without a Messages2 lookup.
        String labelText =
                session.isRendered()
                        ? strings[30]
                        : Messages2.get(strings[46]);

        PointType scanType = getScanType();
        // For POI the input row is left out, so inputField and inputBrowseButton stay null; later
        // code null-checks both.
        if (scanType != PointType.POI) {
            JLabel inputLabel = new JLabel(labelText);
            inputPanel.add(inputLabel, strings[66]);

            inputField = new JTextField();
            inputField.setToolTipText(Messages2.get(strings[114]));
            inputField.setDropTarget(dropTarget);
            inputField.setInputVerifier(verifier);
            inputField.setFont(new Font(strings[104], Font.PLAIN, 11));
            inputField.setColumns(10);
            // Not user-editable; its text comes from the drop target, the file chooser, setImage
            // or updateFields.
            inputField.setEditable(false);
            inputPanel.add(inputField, strings[93]);

            inputField.getDocument().addDocumentListener(new InputFieldListener(this));

            inputBrowseButton = createPickButton();
            inputPanel.add(inputBrowseButton, strings[90]);
        }

        JLabel pathLabel = new JLabel(Messages2.get(strings[54]));
        inputPanel.add(pathLabel, strings[37]);

        pathField = new JTextField(session.getDirectory().toString());
        pathField.setToolTipText(Messages2.get(strings[32]));
        pathField.setEditable(false);
        pathField.setFont(new Font(strings[60], Font.PLAIN, 11));
        pathField.setColumns(10);
        inputPanel.add(pathField, strings[109]);

        JLabel nameLabel = new JLabel(Messages2.get(strings[97]));
        inputPanel.add(nameLabel, strings[27]);

        nameField = new JTextField(""); //$NON-NLS-1$
        inputPanel.add(nameField, strings[95]);
        nameField.setInputVerifier(verifier);
        nameField.setFont(new Font(strings[60], Font.PLAIN, 11));
        nameField.setColumns(10);

        // For POI the method returns here, so typeComboBox stays null; the check box state later
        // chooses between opening and refreshing the source.
        if (scanType == PointType.POI) {
            poiCheckBox = new JCheckBox(Messages.format(strings[31], new Object[0]));
            inputPanel.add(poiCheckBox, strings[80]);
            poiCheckBox.setSelected(true);
            return;
        }

        JLabel typeLabel = new JLabel(strings[34]);
        inputPanel.add(typeLabel, strings[61]);

        // getSelectedType maps the selected index back to DataKind.values(), so the label order
        // must match the enum order.
        typeComboBox = new JComboBox<String>(DataKind.labels());
        typeComboBox.setToolTipText(Messages2.get(strings[106]));
        inputPanel.add(typeComboBox, strings[11]);
    }

    /**
     * The description and output file entered here are read only in saveSettings.
     */
    private void buildOutputPanel() {
        outputPanel = new JPanel();
        outputPanel.setBorder(
                new TitledBorder(
                        new EtchedBorder(EtchedBorder.LOWERED, null, null),
                        Messages2.get(strings[23]),
                        TitledBorder.LEADING,
                        TitledBorder.TOP,
                        null,
                        null));
        contentPanel.add(outputPanel, strings[6]);
        outputPanel.setLayout(new MigLayout("", strings[18], strings[68])); //$NON-NLS-1$

        descriptionLabel = new JLabel(Messages2.get(strings[0]));
        outputPanel.add(descriptionLabel, strings[42]);

        descriptionArea = new JTextArea();
        outputPanel.add(descriptionArea, strings[16]);

        outputPathLabel = new JLabel(Messages2.get(strings[22]));
        outputPanel.add(outputPathLabel, strings[29]);

        outputField = new JTextField();
        outputPanel.add(outputField, strings[102]);
        outputField.setColumns(10);

        outputBrowseButton = createOutputButton();
        outputPanel.add(outputBrowseButton, strings[10]);
    }

    private void buildCoordinatePanel() {
        // Uses the default locale's number format with the decimal separator forced to '.', so for
        // example "1.5" parses as one and a half.
        DecimalFormat decimalFormat =
                (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        for (int i = 0; i < 3; i++) {
            coordinateFields[i] = new JFormattedTextField(decimalFormat);
        }

        JPanel positionPanel = new JPanel();
        positionPanel.setLayout(new MigLayout("", strings[82], strings[88])); //$NON-NLS-1$

        positionPanel.add(
                new JLabel(Messages2.get(strings[44])), strings[86]);
        positionPanel.add(coordinateFields[0], strings[94]);

        positionPanel.add(
                new JLabel(Messages2.get(strings[50])), strings[65]);
        positionPanel.add(coordinateFields[1], strings[9]);

        positionPanel.add(
                new JLabel(Messages2.get(strings[15])), strings[61]);
        positionPanel.add(coordinateFields[2], strings[55]);

        positionPanel.setBorder(
                new TitledBorder(
                        new EtchedBorder(EtchedBorder.LOWERED, null, null),
                        Messages2.get(strings[41]),
                        TitledBorder.LEADING,
                        TitledBorder.TOP,
                        null,
                        null));

        // Its enabled state is set later in buildSettingsPanel.
        importButton = new JButton(Messages2.get(strings[57]));
        positionPanel.add(importButton, strings[35]);
        importButton.addActionListener(e -> importFiles());

        positionPanel.setBorder(
                new TitledBorder(
                        new EtchedBorder(EtchedBorder.LOWERED, null, null),
                        Messages2.get(strings[39]),
                        TitledBorder.LEADING,
                        TitledBorder.TOP,
                        null,
                        null));
        contentPanel.add(positionPanel, strings[67]);
    }

    /**
     * Reads a transform from the chosen file and passes the profile transform, the file transform
     * and the profile's inverse, in that order, to MatrixOps.multiply; the product becomes the
     * session transform, then the fields are refreshed and state demoted.
     */
    private void importFiles() {
        List<ExtensionFilter> filterList = new ArrayList<ExtensionFilter>();
        filterList.add(new ExtensionFilter(strings[26], new String[] { strings[91] }));

        DialogResult selection =
                DebugState.openFileDialog(
                        DialogMode2.OPEN_MULTIPLE, null, filterList);

        // A cancelled or missing selection leaves the session unchanged.
        if (selection == null || !selection.isApproved()) return;

        Path file = selection.getFile().toPath();
        if (CollectionUtils.isEmpty(file)) return;

        Transform fileTransform =
                MatrixOps.read(file);

        Transform scanTransform =
                Profile.getTransform(null, AppContext2.getProfile(), true);

        Transform offsetTransform =
                MatrixOps.invert(scanTransform);

        Transform world =
                MatrixOps.multiply(
                        new Transform[] { scanTransform, fileTransform, offsetTransform });
        session.setTransform(world);

        updateFields(false);
        updateState();
    }

    private void buildSettingsPanel() {
        // The tilt label and value are enabled only before rendering; auto-save, retry and import
        // only after.
        boolean isTaskRunning = session.isRendered();

        settingsPanel = new JPanel();
        settingsPanel.setBorder(
                new TitledBorder(
                        new EtchedBorder(EtchedBorder.LOWERED, null, null),
                        Messages2.get(strings[52]),
                        TitledBorder.LEADING,
                        TitledBorder.TOP,
                        null,
                        null));
        contentPanel.add(settingsPanel, strings[77]);
        settingsPanel.setLayout(new MigLayout("", strings[59], strings[8])); //$NON-NLS-1$

        String tiltText =
                isTaskRunning
                        ? "" //$NON-NLS-1$
                        : Messages2.get(strings[72]);

        JLabel label = new JLabel(tiltText);
        label.setEnabled(!isTaskRunning);
        settingsPanel.add(label, strings[64]);

        valueLabel = new JLabel(""); //$NON-NLS-1$
        valueLabel.setEnabled(!isTaskRunning);
        settingsPanel.add(valueLabel, strings[38]);
        // setValueLabel leaves the label empty for VIRTUAL and POI, which validateInput accepts
        // only for those types.
        setValueLabel(VectorMath.toDisplayAngle(tiltAngle));

        JLabel autoLabel = new JLabel(Messages2.get(strings[17]));
        settingsPanel.add(autoLabel, strings[3]);

        autoSaveCheckBox = new JCheckBox(Messages2.get(strings[69]), true);
        autoSaveCheckBox.setToolTipText(Messages2.get(strings[81]));
        autoSaveCheckBox.setEnabled(isTaskRunning);
        autoSaveCheckBox.addActionListener(e -> updateState());
        autoSaveCheckBox.setSelected(true);
        settingsPanel.add(autoSaveCheckBox, strings[4]);

        retryButton = new JButton(Messages2.get(strings[47]));
        retryButton.addActionListener(
                e -> {
                    // State is demoted only when the mode dialog confirms.
                    if (ModeDialog.showFor(SwingUtilities.getWindowAncestor(this), DemoMode.VIRTUAL, false)) {
                        updateState();
                    }
                });
        importButton.setEnabled(isTaskRunning);
        retryButton.setEnabled(isTaskRunning);
        settingsPanel.add(retryButton, strings[43]);

        autoSaveCheckBox.addActionListener(e -> updateState());

        // setComboModel creates the combo and picks the initial selection, so pathComboBox must be
        // used only after this call.
        TargetPathModel model = new TargetPathModel(this, session.getTargetPaths());
        setComboModel(model);
        pathComboBox.addActionListener(
                e -> {
                    // Tracks the index so getSelectedItem can resolve it against
                    // session.getTargets().
                    selectedIndex = ((JComboBox<?>) e.getSource()).getSelectedIndex();
                    validateInput();
                });
        settingsPanel.add(pathComboBox, strings[87]);
    }

    /**
     * An empty model leaves no selection, which keeps the run button disabled in validateInput;
     * otherwise it selects the current node or the first entry.
     */
    protected void setComboModel(TargetPathModel comboBox) {
        pathComboBox = new JComboBox<Path>();
        pathComboBox.setModel(comboBox);
        pathComboBox.setInputVerifier(verifier);

        if (comboBox.getSize() == 0) return;
        if (currentItem == null) pathComboBox.setSelectedIndex(0);
        else selectItem(currentItem);
    }

    private void buildButtonPanel() {
        // Captured once at build time; the run lambda uses this value, not the session's later
        // rendered state.
        boolean isRunning = session.isRendered();

        JPanel buttonPanel = new JPanel();
        contentPanel.add(buttonPanel, strings[13]);
        runButton = new JButton();
        runButton.setIcon(IconLoader.loadIcon(strings[14], strings[28], 12));
        updateRunLabel();
        runButton.addActionListener(
                e -> {
                    // Before rendering a click finishes at once; after rendering, the first click
                    // computes with the selected type and sets state 2 on a valid outcome, and the
                    // next click finishes.
                    if (!isRunning || state >= 2) {
                        finish(true);
                        return;
                    }

                    runMode(getSelectedType(), 2);
                });
        buttonPanel.add(runButton, strings[86]);

        cancelButton = new JButton(Messages.format(strings[53], new Object[0]));
        cancelButton.setIcon(IconLoader.loadIcon(strings[36], strings[78], 12));
        cancelButton.addActionListener(
                e -> {
                    finish(false);
                });
        buttonPanel.add(cancelButton, strings[65]);

        // Computes at _2K and on success sets state 1, so the run button still computes again
        // before finishing.
        computeButton = new JButton(Messages.format(strings[92], new Object[0]));
        computeButton.setToolTipText(Messages.format(strings[107], new Object[0]));
        computeButton.setIcon(IconLoader.loadIcon(strings[36], strings[63], 16));
        computeButton.setEnabled(isRunning);
        computeButton.addActionListener(
                e -> {
                    runMode(DataKind._2K, 1);
                });
        buttonPanel.add(computeButton);
    }

    /**
     * Any completed run-button compute is invalidated: after a successful run compute (state 2), a
     * change moves state to 1 and the next run click computes again.
     */
    private void updateState() {
        if (state >= 2) state = 1;
        updateRunLabel();
    }

    /**
     * State 2 shows the same label as the unrendered case because both make the next click finish;
     * every call also pushes the auto-save choice into the session.
     */
    private void updateRunLabel() {
        if (!session.isRendered() || state == 2) {
            runButton.setText(Messages2.get(strings[99]));
            session.setAutoSave(autoSaveCheckBox.isSelected());
            return;
        }

        if (state < 2) runButton.setText(strings[56]);
        session.setAutoSave(autoSaveCheckBox.isSelected());
    }

    /**
     * 0 means idle and any other value busy: while busy, the window close button is ignored, most
     * controls are disabled and the cancel text changes.
     */
    private void setBusy(int type) {
        setDefaultCloseOperation(type == 0 ? DISPOSE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
        runButton.setEnabled(type == 0);

        if (retryButton != null) {
            retryButton.setEnabled(type == 0);
        }

        if (typeComboBox != null) {
            typeComboBox.setEnabled(type == 0);
        }

        autoSaveCheckBox.setEnabled(type == 0);
        computeButton.setEnabled(type == 0);
        cancelButton.setText(
                Messages.format(type == 0 ? strings[70] : strings[75], new Object[0]));
    }

    private DataKind getSelectedType() {
        return DataKind.values()[typeComboBox.getSelectedIndex()];
    }

    /**
     * The callback runs on the event thread; it leaves state and label alone when the session has
     * no scan, and advances state only on a valid outcome.
     */
    private void runMode(DataKind selectedKind, int newState) {
        session.setDataKind(selectedKind);
        CompletableFuture<Outcome> future =
                startCompute(selectedKind);

        future.thenAcceptAsync(
                outcome -> {
                    if (session.getScan() == null) return;
                    if (outcome.isValid()) state = newState;
                    updateRunLabel();
                },
                SwingUtilities::invokeLater);
    }

    /**
     * A failed compute is logged and replaced by an UNKNOWN outcome so finishCompute still runs on
     * the event thread and clears the busy state.
     */
    private CompletableFuture<Outcome> startCompute(DataKind selectedKind) {
        setBusy(1);
        CompletableFuture<Outcome> process = session.compute();
        return process.exceptionally(error -> {
            Log.logger.error(Log.stackTrace(error));
            return Outcome.of(Status.UNKNOWN);
        }).thenApplyAsync(this::finishCompute, SwingUtilities::invokeLater);
    }

    /**
     * Re-enables the controls, stores the outcome for preview and execute, and refreshes without
     * resetting the user's name and type.
     */
    private Outcome finishCompute(Outcome outcome) {
        setBusy(0);
        result = outcome;
        updateFields(false);
        return outcome;
    }

    private void updateFields(boolean forceUpdate) {
        boolean isRunning = session.isRendered();
        boolean isPoi = getScanType() == PointType.POI;

        String name = session.getName();
        if (forceUpdate) {
            // Shows a message if the session rejects the current name.
            checkName(false, name);
            // Built from the session directory and the name plus the scan file extension; shown as
            // the input path once rendered.
            Path outputPath = session.getDirectory().resolve(name + ScanRecord.FILE_TYPE.getExtension());
            nameField.setText(name);

            if (typeComboBox != null) {
                // Once rendered the combo shows the session quality and later changes demote
                // state; before that it is reset to the first entry and disabled.
                if (isRunning) {
                    typeComboBox.setSelectedItem(session.getQuality().getLabel());
                    typeComboBox.addActionListener(
                            (e -> {
                                updateState();
                            }));
                } else {
                    typeComboBox.setSelectedIndex(0);
                    typeComboBox.setEnabled(false);
                }
            }

            if (inputField != null) {
                inputField.setText(isRunning ? outputPath.toString() : ""); //$NON-NLS-1$
            }
        }

        if (inputBrowseButton != null) {
            inputBrowseButton.setEnabled(!isRunning);
        }

        ScanRecord output = session.getScan();
        if (output != null) {
            // Transforming the origin by the scan transform yields the scan's world position,
            // which is converted to display coordinates and narrowed to float before being stored.
            Point32 pivot = new Point32();
            output.getTransform().transform(pivot);

            Point32 result = Profile.toDisplay(pivot, (Profile) null, (GeoDatum) null);
            position[0] = (float) result.x;
            position[1] = (float) result.y;
            position[2] = (float) result.z;

            // The preview is refreshed only from a valid outcome; a null path and false flag make
            // setImage drop the marker and mouse handler.
            BufferedImage resultImage =
                    this.result.isValid() ? this.result.getImage() : null;

            if (resultImage != null) {
                setImage(resultImage, null, false);
            }

            updateFromPosition(pivot);
        }

        for (int i = 0; i < 3; i++) {
            coordinateFields[i].setText(Double.toString(position[i]));
            coordinateFields[i].setInputVerifier(verifier);
            // Coordinates are editable only before rendering and never for POI.
            coordinateFields[i].setEnabled(!isRunning && !isPoi);
        }

        validateInput();
        pack();
    }

    /**
     * Prefers the session's target and otherwise looks up a node at the pivot; the node is adopted
     * and selected in the combo only when no current node exists, which is when it returns true.
     */
    public boolean updateFromPosition(Point32 pivot) {
        Node2 item = session.getTarget();
        if (item == null) {
            item = NodeFinder.find(pivot);
        }

        if (currentItem == null && item != null) {
            currentItem = item;
            pathComboBox.setSelectedItem(item.getPath(false));
            return true;
        }
        return false;
    }

    /**
     * Keeps the current width and uses the layout's minimum height plus 35 px, for example 480
     * becomes 515; setSize is deferred to the event queue.
     */
    final void resizeToContent() {
        Dimension size = contentPanel.getLayout().minimumLayoutSize(contentPanel);
        size.width = getSize().width;
        size.height += 35;

        SwingUtilities.invokeLater(() -> setSize(size));
    }

    /**
     * Parses each coordinate into position, stopping at the first empty field; pushes the name
     * into the session on every call; then enables run only if the checks below pass.
     */
    final void validateInput() {
        boolean isValid = true;

        for (int i = 0; i < 3; i++) {
            String coord = coordinateFields[i].getText();
            if (coord.isEmpty()) {
                isValid = false;
                break;
            }

            Number newVal = IntParser.parseDouble(coord);
            position[i] = newVal.doubleValue();
        }

        String name = nameField.getText();
        // For POI there is no input field, so a table entry stands in as the input path.
        Path inputPath = Paths.get(inputField != null ? inputField.getText() : strings[85]);

        session.setName(name);

        // Because && binds tighter than ||, the value label must be non-empty only for types other
        // than VIRTUAL and POI.
        boolean requiresData = getScanType() == PointType.VIRTUAL || getScanType() == PointType.POI;
        if (name.isEmpty() || !requiresData && valueLabel.getText().isEmpty()
                || inputPath.toString().isEmpty()
                || CollectionUtils.isEmpty((Path) pathComboBox.getSelectedItem())) isValid = false;

        runButton.setEnabled(isValid);
    }

    /**
     * The type string strings[2] makes chooseFile load the selection as an image.
     */
    private JButton createPickButton() {
        JButton pickButton = new JButton(strings[100]);
        pickButton.setToolTipText(Messages2.get(strings[12]));
        pickButton.addActionListener(
                e ->
                        chooseFile(
                                e,
                                Messages2.get(strings[45]),
                                lastDirectory,
                                strings[2]));
        return pickButton;
    }

    private JButton createOutputButton() {
        JButton pickButton = new JButton(strings[112]);
        pickButton.setToolTipText(Messages2.get(strings[103]));
        pickButton.addActionListener(
                e ->
                        chooseFile(
                                e,
                                Messages2.get(strings[76]),
                                lastDirectory,
                                strings[33]));
        return pickButton;
    }

    /**
     * The parameter shadows the field of the same name; the field is updated after approval. Only
     * getSelectedFile is read. It returns false only when the image load is refused, so a
     * cancelled chooser also returns true.
     */
    private boolean chooseFile(
            ActionEvent e, String title, File lastDirectory, String type) {
        FileChooser fc = new FileChooser(lastDirectory);
        fc.setDialogTitle(title);
        fc.setMultiSelectionEnabled(true);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // The image extension filter is added only for the type that matches strings[74].
        if (type.equals(strings[74])) {
            fc.addChoosableFileFilter(extensionFilter);
        }

        fc.setAcceptAllFileFilterUsed(true);
        int returnValue = fc.showDialog(this, Messages2.get(strings[21]));

        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();

            if (type.equals(strings[2])) {
                if (!loadImagePath(file.toPath())) return false;
            } else if (type.equals(strings[49])) {
                String path = file.getAbsolutePath();
                outputField.setText(path);
            }

            this.lastDirectory = file;
        }
        return true;
    }

    /**
     * Keeps the key handler registration in step with visibility before delegating to the
     * superclass.
     */
    @Override
    public void setVisible(boolean visible) {
        Workspace settings = getSettings();
        if (visible) {
            settings.addKeyHandler(this);
        } else {
            settings.removeKeyHandler(this);
        }
        super.setVisible(visible);
    }

    /**
     * Images at least as wide as the configured UHD width need the UHD permission, otherwise a
     * message is shown and nothing is loaded; the point type is set to UHD or PANO before setImage
     * runs.
     */
    private boolean loadImagePath(Path path) {
        if (CollectionUtils.isEmpty(path)) return false;
        BufferedImage image = ImageLoader.read(path);

        if (image.getWidth() >= ConfigData.getUhdWidth()) {
            if (!getSettings().isUhdAllowed()) {
                JOptionPane.showMessageDialog(
                        this,
                        strings[105],
                        strings[89],
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            session.setPointType(PointType.UHD);
        } else {
            session.setPointType(PointType.PANO);
        }
        return setImage(image, path, true);
    }

    PointType getScanType() {
        return session.getPointType();
    }

    /**
     * Stores the image in result even if it is then rejected as unsupported. With setPvlEnabled a
     * fresh marker is centred on the image, for example (2000, 1000) for 4000 × 2000, and a new
     * mouse handler replaces the old one.
     */
    private boolean setImage(@Nullable BufferedImage image, @Nullable Path path, boolean setPvlEnabled) {
        if (image == null) return false;

        if (path != null) selectedFile = path.toFile();
        result.setImage(image);

        if (!Task.isSupportedImage(image)) {
            JOptionPane.showMessageDialog(
                    this,
                    strings[113],
                    strings[19],
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if (!previewAdded) {
            // The first image adds the preview and widens the minimum size to viewWidth +
            // panelWidth.
            previewPanel.setSize(viewWidth, getHeight());
            setMinimumSize(new Dimension(viewWidth + panelWidth, panelHeight));
            getContentPane().add(previewPanel, strings[5]);
            previewAdded = true;
        }

        previewPanel.setImage(ImageLoader.scale(image, viewWidth));

        if (setPvlEnabled) {
            if (overlay != null) {
                previewPanel.clearMarkers();
            }

            overlay = new ImageMarker(image);
            overlay.setPosition(
                    new PointF(image.getWidth() / 2, image.getHeight() / 2));
            previewPanel.addMarker(0, overlay, true);

            if (mouseListener != null) {
                previewPanel.removeMouseListener(mouseListener);
            }

            mouseListener = new PreviewMouseHandler(this, image);
        } else {
            overlay = null;
            previewPanel.clearMarkers();
            mouseListener = null;
        }

        previewPanel.addMouseListener(mouseListener);

        if (!session.isRendered()) {
            // The name field takes the file's base name, so "pano_01.jpg" gives "pano_01".
            String name = FilenameUtils.getBaseName(path.getFileName().toString());
            nameField.setText(name);

            BufferedImage resultImage = result.getImage();
            // The combo index is the height-derived Variant ordinal minus one.
            typeComboBox.setSelectedIndex(
                    Variant.forHeight(resultImage.getHeight()).ordinal() - 1);

            inputField.setText(path.toString());
        }

        validateInput();
        setLocationRelativeTo(getParent());
        revalidate();
        pack();
        return true;
    }

    /**
     * Formats to exactly two fraction digits with the separator always shown, for example 3.14159
     * gives "3.14", then appends strings[51]; the separator follows the default locale.
     */
    private void setValueLabel(double value) {
        boolean requiresData = getScanType() == PointType.VIRTUAL || getScanType() == PointType.POI;
        if (requiresData) return;

        DecimalFormat myFormatter = new DecimalFormat();
        myFormatter.setMaximumFractionDigits(2);
        myFormatter.setMinimumFractionDigits(2);
        myFormatter.setDecimalSeparatorAlwaysShown(true);
        String output = myFormatter.format(value);

        if (valueLabel != null) {
            valueLabel.setText(output + strings[51]);
        }
    }

    /**
     * Cancelling while jobs run only clears the busy state; otherwise it removes the preview mouse
     * handler and disposes. Accepting starts an activity, runs session.execute with the result,
     * file and selected node, marks the dialog busy and saves settings.
     */
    private CompletableFuture<Void> finish(boolean wasAccepted) {
        boolean isRunning = session.getRunningJobs() != 0;

        if (!wasAccepted) {
            if (isRunning) {
                setBusy(0);
                return CompletableFuture.completedFuture(null);
            }

            if (previewPanel != null && mouseListener != null) {
                previewPanel.removeMouseListener(mouseListener);
            }

            this.dispose();
            return CompletableFuture.completedFuture(null);
        }

        NodeOptions options = Activities.start(strings[98]);
        Node2 selection = getSelectedItem();
        CompletableFuture<Void> future =
                session.execute(result, selectedFile, selection, wasAccepted, options);
        setBusy(2);
        saveSettings();

        if (future == null) {
            finishTask(options);
            return future;
        }

        // whenCompleteAsync without an executor runs finishTask on the default async pool, whether
        // execute succeeded or failed.
        future.whenCompleteAsync((done, error) -> finishTask(options));
        return future;
    }

    /**
     * The description and output file are always written; the transform is rebuilt only before
     * rendering, as a Z rotation from tiltAngle with the position converted back from display
     * coordinates as its translation.
     */
    private void saveSettings() {
        session
                .setDescription(descriptionArea.getText())
                .setOutputFile(outputField.getText());

        if (session.isRendered()) return;

        Transform rotation = MatrixOps.identity();
        rotation.rotZ(VectorMath.toRotationAngle(tiltAngle));

        Transform world =
                Geometry2.convert(rotation);

        Point32 pos =
                Profile.fromDisplay(getPosition(), (GeoDatum) null, (Profile) null);
        world.setTranslation(new Vector3(pos));

        session.setTransform(world);
    }

    /**
     * indexOf gives -1 for an unknown node, which clears the combo selection.
     */
    protected void selectItem(Node2 item) {
        selectedIndex = session.getTargets().indexOf(item);
        pathComboBox.setSelectedIndex(selectedIndex);
    }

    /**
     * Returns null for -1 or an index past the target list.
     */
    protected Node2 getSelectedItem() {
        List<Node2> list = session.getTargets();
        return selectedIndex < list.size() && selectedIndex != -1 ? list.get(selectedIndex) : null;
    }

    /**
     * The busy state and activity are cleared in every case; on failure the dialog stays open for
     * another attempt.
     */
    private void finishTask(@NonNull NodeOptions options) {
        boolean isSuccess = session.getStatus() == Status.SUCCESS;
        setBusy(0);
        options.setActive(false);

        if (!isSuccess) return;

        if (previewPanel != null && mouseListener != null) {
            previewPanel.removeMouseListener(mouseListener);
        }

        this.dispose();

        // The source is opened only if the POI check box exists and is selected.
        openSource(pendingSource, poiCheckBox != null && poiCheckBox.isSelected());
    }

    /**
     * A null source is ignored; otherwise it is opened in the workspace when asked and a workspace
     * exists, else refreshed.
     */
    private static boolean openSource(PoiItem source, boolean openMe) {
        if (source == null) return true;

        Workspace window = Workspace.getInstance();
        if (openMe && window != null) {
            window.open(source);
        } else {
            source.refresh(false, true);
        }
        return true;
    }

    /**
     * Shows the rejection message with no parent window and reports whether the session accepted
     * the name.
     */
    private boolean checkName(boolean allowRecursive, String newName) {
        boolean check = session.isNameValid(allowRecursive, newName);
        if (check) return true;
        JOptionPane.showMessageDialog(null, strings[73]);
        return false;
    }
}
