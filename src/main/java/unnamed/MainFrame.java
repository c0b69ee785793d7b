/*
 * Builds and runs a single import window: a tree of the current document's project model with a
 * filter bar, plus a toolbar whose buttons import one file or several files into a new assembly in
 * that document. MainFrame.open creates the one shared instance on first use; the constructor lays
 * out the tree and toolbar, and showWindow makes the frame visible. The import paths share the
 * document from AppContext3, the ImportController, the reusable prompt text field and the static
 * last directory. The static initializer fills the string table that every method indexes, so it
 * must run before any other member is used.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

public class MainFrame
        implements KeyHandler, Supplier<JFrame> {
    /**
     * Application context captured in the constructor; it supplies the column configuration, the
     * filter panel and the view container that hosts the progress dialog.
     */
    private AppContext3 host = null;
    /**
     * Read by handleKeyEvent to choose between its two modes; nothing shown here changes it from
     * false.
     */
    boolean navigationEnabled = false;
    /**
     * Single window shared by all callers of open, created lazily on the first call.
     */
    private static MainFrame instance;
    JFrame frame;
    private ImportController controller;
    private JToolBar toolBar;
    /**
     * Mirrors the toolbar checkbox and is passed to importAll, so a multi-file import uses
     * whatever state the box had when it started.
     */
    private boolean boxChecked;
    /**
     * Shared start folder for both file dialogs; only importFiles updates it, to the parent of the
     * chosen file.
     */
    private static File lastDirectory;
    /**
     * Initial selection of the toolbar radio button and the frame's always-on-top flag.
     */
    static boolean alwaysOnTop;
    /**
     * Size applied after pack, so it replaces the size pack computed from the components.
     */
    static Dimension windowSize;

    /**
     * One field reused by every promptForText call and checked for focus by handleKeyEvent.
     */
    JTextField textField = new JTextField(20);

    /**
     * Process-wide value set to 0 by the static initializer; getStatusCode maps it to the code
     * that loadIconDescription and createInfoText test.
     */
    private static int status;

    /**
     * String table of 112 entries built once in the static initializer and indexed by fixed
     * positions throughout the class.
     */
    private static final String[] strings;

    /**
     * One-element default for the filter characters, used when the settings give none.
     */
    private static final String[] fallbackNames;

    public AppContext3 getHost() {
        return this.host;
    }

    /**
     * Creates the frame only once; later calls reuse it and only show it again, so a different
     * scene context passed later has no effect.
     */
    public static void open(SceneContext sceneContext) {
        if (instance == null) {
            instance = new MainFrame(sceneContext);
        }
        instance.showWindow();
    }

    /**
     * Lays out the frame in this order: document preparation, icons, the tree panel, the filter
     * panel, the toolbar, then size and position. The tree and filter depend on the model and
     * settings read first.
     */
    private MainFrame(SceneContext sceneContext) {
        Document3 owner = AppContext3.getInstance().getDocument();
        DocumentData entity = owner.getDocumentData();
        // Prepares and refreshes the document before its project model is read, so the tree is
        // built from current data.
        owner.prepare();
        owner.refresh();
        JFrame parent = MainFrame2.getInstance();
        this.frame = new JFrame();
        this.host = AppContext3.getInstance();
        this.frame.addWindowFocusListener(new FrameFocusListener(this));
        this.controller = new ImportController(this.host, owner);

        String[] strings = MainFrame.strings;

        URL folder = ResourceLoader.resolvePath(strings[91]);
        ArrayList<Image> images = new ArrayList<>();
        // Six frame icons from the same folder at sizes 10 to 20 in steps of 2, which lets the
        // platform choose the closest size.
        images.add(IconLoader.load(folder, 10));
        images.add(IconLoader.load(folder, 12));
        images.add(IconLoader.load(folder, 14));
        images.add(IconLoader.load(folder, 16));
        images.add(IconLoader.load(folder, 18));
        images.add(IconLoader.load(folder, 20));
        this.frame.setIconImages(images);

        String messageText = Messages.get(strings[87], new Object[0]);
        String extraText = strings[50];

        ProjectModel model = entity.getProjectModel();
        // Made editable before the selection and the tree model are taken from it.
        model.setEditable(true);

        NodeSelection selection = model.getSelection();

        String[] columns = ImportWindowSettings.getColumns();

        boolean expanded = ImportWindowSettings.isExpanded();
        int depth = ImportWindowSettings.getDepth();

        PropertyMap labels = ListParser.parseLabels(columns);
        PropertyMap names = ListParser.parseNames(columns);

        ArrayList<ColumnDef> extraColumns = ImportWindowSettings.getExtraColumns();
        PropertyMap renderers = ImportWindowSettings.getRenderers();

        ProjectTreeModel treeModel = new ProjectTreeModel(selection, columns);

        treeModel.addTreeModelListener(new TreeChangeListener());

        // The tree panel combines the model, the tree model and every display setting read above:
        // icon names, expansion state, depth, labels, names, extra columns and renderers.
        FileInfo treePanel = new FileInfo(model,
                treeModel, ImportWindowSettings.iconNames, expanded, depth, labels, names, extraColumns, renderers);

        Workspace.getInstance().register(treePanel);
        Workspace.getInstance().register(treePanel);

        // The panel is configured, made sortable and horizontally scrollable, then fully expanded,
        // before it is wrapped in a scroll pane.
        treePanel.configure(this.host.getColumnConfig());
        treePanel.setAutoCreateRowSorter(true);
        treePanel.setHorizontalScrollEnabled(true);
        treePanel.expandAll();

        // filter panel
        String[] filterChars = fallbackNames;

        String filterCharsCfg = ImportWindowSettings.getFilterChars();
        if (filterCharsCfg != null) {
            // split("") yields one string per character, so a setting of "abc" gives the filter
            // three entries, "a", "b" and "c".
            filterChars = filterCharsCfg.split("");
        }
        FilterPanel filterPanel = new FilterPanel(this.host, filterChars);
        filterPanel.attachTo(treePanel);

        // layout
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(filterPanel, strings[93]);
        rightPanel.add(new JScrollPane(treePanel), strings[16]);

        // Publishes the model, the tree panel, the right panel and both texts through a static
        // settings field, where other code can reach them after construction.
        PropertyMap bindings = new PropertyMap();
        bindings.put(strings[48], model);
        bindings.put(strings[85], treePanel);
        bindings.put(strings[17], rightPanel);
        bindings.put(strings[8], messageText);
        bindings.put(strings[40], extraText);

        ImportWindowSettings.bindings = bindings;
        model.setListener(null);
        JToolBar bar = this.toolBar = createToolBar();

        // Without a model in the controller, toolbar components with the matching name start
        // disabled; importFiles enables components by name again once an import finishes.
        if (this.controller.getModel() == null) {
            Component[] components = bar.getComponents();
            for (Component c : components) {
                if (c.getName() == strings[63]) {
                    c.setEnabled(false);
                }
            }
        }

        this.frame.getContentPane().add(strings[93], bar);
        this.frame.getContentPane().add(strings[81], rightPanel);
        this.frame.setTitle(Messages.get(strings[96], new Object[0]));
        // 2 is DISPOSE_ON_CLOSE, so closing releases the frame's resources while the instance
        // stays cached; showWindow can display it again.
        this.frame.setDefaultCloseOperation(2);

        // pack realizes the frame and its layout before setSize replaces the packed size with
        // windowSize.
        this.frame.pack();
        this.frame.setSize(windowSize);

        this.frame.setLocationRelativeTo(parent);
        this.frame.setAlwaysOnTop(alwaysOnTop);
        this.frame.toFront();
    }

    /**
     * Replaces the toolbar with a fresh one; the rebuild resets the checkbox and boxChecked to
     * unchecked and rereads the scale, zoom and icon size.
     */
    final void refreshToolBar() {
        if (this.toolBar != null) {
            this.frame.getContentPane().remove(this.toolBar);
        }

        this.toolBar = createToolBar();
        this.frame.getContentPane().add(strings[60], this.toolBar);
    }

    /**
     * Revalidates and repaints after making the frame visible so that a reused frame shows its
     * current components.
     */
    public void showWindow() {
        this.frame.setVisible(true);
        this.frame.revalidate();
        this.frame.repaint();
    }

    /**
     * Builds a horizontal, fixed toolbar in this order: always-on-top radio, multi-file import, an
     * optional single-file button while diagnostics are on, info button, checkbox, glue, two
     * spinners and a help button.
     */
    private JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar(0);
        toolbar.setFloatable(false);

        String[] strings = MainFrame.strings;

        String iconBase = strings[100];
        int customSize = ImportWindowSettings.getIconSize();
        // A size setting of zero or less falls back to 32-pixel icons.
        if (customSize <= 0) customSize = 32;

        JRadioButton topCheckbox = ButtonFactory.createRadio(
                Messages.DEFAULT, strings[61], strings[89], strings[41], strings[39], iconBase,
                null, new RadioAction(this, ""), new Messages(strings[86]), customSize
        );
        topCheckbox.setSelected(alwaysOnTop);
        toolbar.add(topCheckbox);
        toolbar.add(createSeparator());

        JButton openDialogBtn = ButtonFactory.createButton(
                null, strings[37], strings[64], strings[84], strings[99],
                iconBase, null, ButtonFactory.createAction(this::importFiles),
                new Messages(strings[74]), customSize
        );
        toolbar.add(openDialogBtn);

        // The single-file import button exists only while diagnostics are enabled; it is built
        // like the import button but calls openFile.
        if (Diagnostics.isEnabled()) {
            JButton debugBtn = ButtonFactory.createButton(
                    null, strings[37], strings[64], strings[84], strings[99],
                    iconBase, null, ButtonFactory.createAction(this::openFile),
                    new Messages(strings[106]), customSize
            );
            toolbar.add(debugBtn);
        }

        toolbar.add(createSeparator());

        JButton infoBtn = ButtonFactory.createButton(
                null, strings[18], strings[80], strings[27], strings[32],
                iconBase, null, ButtonFactory.createAction(() -> {
                    InfoDialog dlg = new InfoDialog(this.frame, this.controller);
                    dlg.show();
                }), new Messages(strings[1]), customSize
        );
        infoBtn.setName(strings[9]);
        // The info dialog needs an import model, so the button stays disabled until the controller
        // has one.
        if (this.controller.getModel() == null) {
            infoBtn.setEnabled(false);
        }
        toolbar.add(infoBtn);

        // Reset on each rebuild so the flag matches the new checkbox, which starts unchecked.
        this.boxChecked = false;
        JCheckBox box = new JCheckBox(strings[58]);
        box.addActionListener(e -> this.boxChecked = box.isSelected());
        toolbar.add(box);

        toolbar.add(Box.createHorizontalGlue());

        // spinner #1
        double initScale = ItemMap.getScale();
        // SpinnerNumberModel throws IllegalArgumentException when the start value lies outside 1
        // to 10, so a stored scale of 0 or 12 makes the toolbar build fail.
        SpinnerNumberModel snmModel = new SpinnerNumberModel(initScale, 1.0, 10.0, 1.0);
        // The spinner value is turned into text and parsed back, so each step of 1.0 is passed on
        // to ItemMap at once.
        snmModel.addChangeListener(e -> setScaleFromText(snmModel.getValue().toString()));
        toolbar.add(new JLabel(strings[35]));

        JSpinner snmSpinner = new JSpinner(snmModel);
        snmSpinner.setMaximumSize(new Dimension(150, 25));
        toolbar.add(snmSpinner);

        // spinner #2
        double initZoom = ItemMap.getZoom();
        // Zoom uses the same scheme with a wider range of 1 to 20; a stored zoom outside it makes
        // the constructor throw as well.
        SpinnerNumberModel snmModel2 = new SpinnerNumberModel(initZoom, 1.0, 20.0, 1.0);
        snmModel2.addChangeListener(e -> setZoomFromText(snmModel2.getValue().toString()));
        toolbar.add(new JLabel(strings[107]));

        JSpinner snmSpinner2 = new JSpinner(snmModel2);
        snmSpinner2.setMaximumSize(new Dimension(150, 25));
        toolbar.add(snmSpinner2);

        // info text button
        toolbar.add(ButtonFactory.createButton(Messages.DEFAULT, strings[66], strings[68], strings[68], strings[68],
                iconBase, null, null, new Messages(createInfoText()), customSize));
        return toolbar;
    }

    /**
     * Parses the spinner text and stores it as the zoom; text that does not parse is logged and
     * leaves the zoom unchanged.
     */
    private void setZoomFromText(String text) {
        try {
            double value = Double.parseDouble(text);
            ItemMap.setZoom(value);
        } catch (NumberFormatException e) {
            Log.logger.error(strings[24] + text + strings[102]);
        }
    }

    /**
     * Same as setZoomFromText but for the scale, with its own log text.
     */
    private void setScaleFromText(String text) {
        try {
            double value = Double.parseDouble(text);
            ItemMap.setScale(value);
        } catch (NumberFormatException e) {
            Log.logger.error(strings[52] + text + strings[23]);
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    /**
     * Returns whether the key counts as handled. With navigation off, every key counts as handled
     * while the prompt field has focus. With it on, only the arrow, Home and End keys count,
     * whatever has focus.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (!this.navigationEnabled) {
            return this.textField.hasFocus();
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_HOME:
                case KeyEvent.VK_END:
                    return true;
                default:
                    return false;
            }
        }
    }

    public boolean isNavigationDisabled() {
        return !this.navigationEnabled;
    }

    @Override
    public JFrame get() {
        return this.frame;
    }

    /**
     * Imports the entries of one selected file into a new session. Null entries are counted,
     * failed entries are named in the log, and the session is dispatched through MainFrame2 at the
     * end.
     */
    private void openFile() {
        List<ExtensionFilter> list = new ArrayList<>();
        list.add(new ExtensionFilter(strings[22], new String[]{strings[45], strings[109]}));

        DialogResult result = FileDialogs.openDialog(DialogMode2.OPEN_ONE,
                lastDirectory, null, list, null, new Messages(strings[75]));

        if (result.isApproved()) {
            Document3 owner = AppContext3.getInstance().getDocument();
            File file = result.getFile();
            // The prompt appears before the file is checked, so the user is asked even when the
            // file turns out to be missing and the import is skipped.
            String prompt = this.promptForText();
            if (file == null || !file.isFile() || !file.exists()) {
                return;
            }

            List<SourceEntry> entries = SourceEntry.readEntries(file.toPath());
            // An empty or null entry list is logged with the file and ends the import before any
            // session is created.
            if (CollectionUtils.isEmpty(entries)) {
                Log.logger.error(CollectionUtils.format(strings[83], file));
                return;
            }

            // Filled by importEntry and keyed by ImportCategory; a category without entries gets
            // null here when importCategory is called.
            Map categoryData = new HashMap<>();
            EntryHandle session = this.createSession(owner, prompt);

            int nullCount = 0;
            List<String> failedEntries = new ArrayList<>();

            for (SourceEntry entry : entries) {
                if (entry == null) {
                    nullCount++;
                } else if (!this.controller.importEntry(entry, owner, categoryData)) {
                    failedEntries.add(entry.getName());
                }
            }

            // Every category is passed to the controller after all entries are read, in the order
            // of ImportCategory.values().
            for (ImportCategory category : ImportCategory.values()) {
                List data = (List) categoryData.get(category);

                this.controller.importCategory(category, session, data);
            }

            if (nullCount > 0) {
                Log.logger.warn(nullCount + strings[6]);
            }

            int failedCount = failedEntries.size();
            if (failedCount > 0) {
                Log.logger.warn(failedCount + strings[19]);
                // The log names at most the first five failures; with 8 failures it lists five
                // names and then reports the 3 that remain.
                String preview = failedEntries.stream()
                        .limit(5L)
                        .collect(Collectors.joining(strings[5]));

                if (failedCount > 5) {
                    Log.logger.warn(CollectionUtils.format(strings[0], preview, failedCount - 5));
                } else {
                    Log.logger.warn(strings[72] + preview + "");
                }
            }

            String path = file.toString();
            Log.logger.info(strings[79] + path);

            MainFrame2.dispatch(session);
        }
    }

    /**
     * Shows a yes/no dialog holding the shared text field, cleared first; it returns the typed
     * text only for the first option (0), otherwise an empty string.
     */
    private String promptForText() {
        JPanel panel = new JPanel();
        panel.add(new JLabel(Messages.get(strings[20], new Object[0])));
        this.textField.setText("");
        panel.add(this.textField);

        int result = JOptionPane.showConfirmDialog(this.frame,
                panel, Messages.get(strings[94], new Object[0]),
                JOptionPane.YES_NO_OPTION);

        return result == 0 ? this.textField.getText() : "";
    }

    /**
     * Opens a file dialog to allow the user to select multiple files for import.
     * Initiates the import workflow if valid files are selected.
     */
    private void importFiles() {
        // Uses the first chosen file to update lastDirectory, creates one session for all the
        // files, runs importAll off the event thread, and then finishes on the event thread.
        List<ExtensionFilter> list = new ArrayList<>();
        list.add(new ExtensionFilter(strings[73], new String[]{strings[28]}));
        DialogResult result = FileDialogs.openDialog(DialogMode2.OPEN_MULTIPLE, lastDirectory, null, list, null, new Messages(strings[34]));

        if (result.isApproved() && result.getFile() != null) {
            Document3 owner = AppContext3.getInstance().getDocument();
            lastDirectory = result.getFile().getParentFile();
            String prompt = this.promptForText();

            // Prepare the import session
            EntryHandle session = createSession(owner, prompt);

            ViewContainer container = this.host.getView();  // get view container
            ProgressDialog progress = new ProgressDialog(container); // create dialog
            progress.setTitle(Messages.get(strings[101], new Object[0]));

            // Each progress report updates the bar value and resets the dialog message.
            Consumer<Float> callback = value -> {
                progress.setProgress(value);
                progress.setMessage(Messages.get(strings[46], new Object[0]));
            };

            // The progress dialog is attached and opened only when a controller exists; without
            // one the prepared session is left unused.
            if (this.controller != null) {
                container.attach(progress);
                progress.open();

                // start async import task
                CompletableFuture<Void> importTask = CompletableFuture.runAsync(() ->
                        this.controller.importAll(result.getFiles(), session, this.boxChecked, callback));

                // post-import steps
                importTask.thenApplyAsync((voidResult) -> {
                    InfoDialog infoDialog = new InfoDialog(this.frame, this.controller);
                    infoDialog.show();

                    // apply updates to the model
                    this.controller.getModel().apply(this.controller.getOptions(), this.controller.getMode(), this.controller.getLimit());

                    // enable toolbar button if required
                    Component[] components = this.toolBar.getComponents();
                    for (Component c : components) {
                        if (strings[63].equals(c.getName()) && !c.isEnabled()) {
                            c.setEnabled(true);
                        }
                    }

                    // update progress dialog with completion message
                    progress.setMessage(Messages.get(strings[7], new Object[0]));
                    container.detach(progress);

                    return true;
                }, SwingUtilities::invokeLater).exceptionallyAsync(error -> {
                    Log.logger.error(Log.stackTrace(error));
                    container.detach(progress);
                    return false;
                }, SwingUtilities::invokeLater);
            }
        }
    }

    /**
     * Creates a new TagElements assembly in the document with the flag map for that role. A blank
     * prompt returns the assembly root; otherwise it returns the handle resolved from the root
     * through one path segment, the prompt text.
     */
    private EntryHandle createSession(Document3 owner, String prompt) {
        DocumentData entity = owner.getDocumentData();

        FileRole role = FileRole.TagElements;

        PropertyMap props = ImportFlags.buildFlagMap(role);

        Assembly assembly = entity.createAssembly(role.name(),
                role.name(), 0L, props);

        return CollectionUtils.isBlank(prompt) ?
                assembly.getRootHandle() :
                assembly.getRootHandle().resolve(new String[] { prompt }, true, false, false, true);
    }

    /**
     * Assembles the help text by concatenating table entries, localized messages and icon
     * descriptions. The minimum and maximum settings are formatted once and reused in several
     * messages.
     */
    public String createInfoText() {
        String[] strings = MainFrame.strings;

        String part = Messages.get(strings[104], new Object[0]);
        String lineEnd = strings[57];
        // lineBreak repeats lineEnd followed by one more entry and separates the sections.
        String lineBreak = lineEnd + strings[47];
        String text = strings[95] + strings[14];
        text += strings[71];
        text += strings[13];
        text += strings[49];
        text += strings[44];
        text += strings[4];
        text += strings[108];
        text = text + strings[65] + part + strings[2];
        text += strings[21];
        text += strings[43];
        text += Messages.get(strings[97], new Object[0]);
        text += lineBreak;
        text += strings[70];
        String minValue = String.format(strings[55], ImportWindowSettings.getMinValue());
        String maxValue = String.format(strings[59], ImportWindowSettings.getMaxValue());
        part = this.loadIconDescription(strings[78]);
        text = text + strings[111] + part + strings[25] + lineEnd;
        text += Messages.get(strings[54], strings[82], maxValue);
        text += lineBreak;
        part = this.loadIconDescription(strings[76]);
        text = text + strings[88] + part + strings[12] + lineEnd;
        text += Messages.get(strings[33], strings[3], minValue, maxValue);
        text += lineBreak;
        part = this.loadIconDescription(strings[51]);
        text = text + strings[88] + part + strings[12] + lineEnd;
        text += Messages.get(strings[15], strings[110], minValue);
        text += lineBreak;
        text += strings[10];
        text += strings[62];
        text += strings[77];
        text += strings[26];
        text += Messages.get(strings[31], new Object[0]);

        // With the default status of 0 this is 112, so the submit at the end is skipped; only
        // after setStatus gives a nonzero value does it return 0 and trigger the submit.
        int status = getStatusCode();
        text += lineBreak;
        text += strings[36];
        part = this.loadIconDescription(strings[56]);
        text = text + strings[88] + part + strings[12] + lineEnd;
        text += Messages.get(strings[105], strings[92]);
        text += lineBreak;
        part = this.loadIconDescription(strings[30]);
        text = text + strings[88] + part + strings[12] + lineEnd;
        text += Messages.get(strings[42], strings[67]);
        text += lineBreak;
        text += strings[62];
        text += strings[62];
        text += strings[77];
        text += strings[26];
        text += Messages.get(strings[90], new Object[0]);
        text += strings[62];
        text += Messages.get(strings[103], new Object[0]);
        text += lineBreak;
        text += strings[69];
        text += strings[29];

        if (status == 0) Registry.submit(new int[3]);

        return text;
    }

    /**
     * Looks up the icon file name for the key, loads it at 32 pixels and returns its description
     * with one substring replaced. A null description, or a status code of 0, logs the key and
     * returns an empty string.
     */
    private String loadIconDescription(String key) {
        int status = getStatusCode();

        String fileName = (String) ImportWindowSettings.iconNames.get(key);
        ImageIcon icon = IconLoader.load("", fileName, 32);
        String result;
        String desc;

        if ((desc = icon.getDescription()) != null) {
            result = desc.replace(strings[11], strings[98]);
            if (status != 0) return result;
        }

        Log.logger.error(strings[38] + key);
        result = "";
        return result;
    }

    /**
     * XORs each character with the key combined with one of seven masks chosen by index modulo 7,
     * so characters 0, 7, 14 and so on share a mask, and interns the result.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 34;
                    break;
                case 4:
                    mask = 38;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public static void setStatus(int status) {
        MainFrame.status = status;
    }

    public static int getStatus() {
        return status;
    }

    /**
     * Maps status 0 to 112 and any other status to 0.
     */
    public static int getStatusCode() {
        int current = getStatus();
        return current == 0 ? 112 : 0;
    }

    static {
        // Fills the table from two packed data strings read in turn. The first chunk has a fixed
        // length (23, then 13); each later chunk's length is the character just before it. The
        // first string uses key 48 and the second key 8.
        String[] decoded = new String[112];
        int count = 0;
        setStatus(0);
        String data = "";
        int dataLength = "".length();
        int chunkLength = 23;
        int position = -1;
        int key = 48;
        boolean secondPart = false;
        while (true) {
            position++;
            decoded[count++] = decode(data.substring(position, position + chunkLength), key);
            position += chunkLength;
            if (position < dataLength) {
                // each following chunk is preceded by its length
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop ends once the second data string is used up; the first time the data runs
            // out, the state switches to the second part.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 13;
            position = -1;
            key = 8;
            secondPart = true;
        }

        strings = decoded;
        lastDirectory = null;
        alwaysOnTop = false;
        // Defaults used by every frame built in this process: no last folder, not on top, 1000 by
        // 800 pixels.
        windowSize = new Dimension(1000, 800);
        fallbackNames = new String[]{strings[53]};
    }
}
