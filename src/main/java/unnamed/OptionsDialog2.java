/*
 * Modal, tabbed settings dialog. The constructor builds the panels, fills every field from the
 * AppContext held by the host, and only then turns on validation. User edits set dirty and the
 * per-field changed flags, then call applyChanges, which checks the directory fields and enables
 * Apply only when something changed and every checked path is valid. Closing always goes through
 * closeDialog: Apply, or Yes in confirmClose, saves through saveSettings, which first runs the
 * validators registered by sub-panels, while No reloads the stored values. The updating flag is
 * shared by all listeners and, while set, keeps programmatic field updates from marking the dialog
 * dirty.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * Receives change notifications through dataChanged (ChangeHandler) and key events through
 * handleKeyEvent (KeyHandler), besides the Swing listeners it registers on its own components.
 */
public class OptionsDialog2 extends JDialog implements ChangeHandler, KeyHandler {
    private static final long serialVersionUID = 1L;
    /**
     * Bound to Escape in the constructor. It goes through confirmClose, so Escape asks about
     * unsaved changes the same way the Cancel button does.
     */
    ActionListener cancelAction;
    /**
     * Required; the constructor rejects null. It supplies the settings object, the workspace that
     * tracks open dialogs, the display mode and the refresh calls used after a theme or mode
     * change.
     */
    @NonNull
    private final ParentWindow host;
    /**
     * Taken from host during construction. Fields are read from it in loadSettings and
     * refreshFields and written back in saveSettings and closeDialog.
     */
    @NonNull
    private final AppContext settings;
    /**
     * False until the constructor has built and filled all tabs. While it is false, applyChanges
     * does nothing and the language combo listener ignores events, so the initial filling neither
     * validates paths nor switches the locale.
     */
    private boolean initializing;
    /**
     * While true, markDirty and the section listener leave dirty alone and applyChanges skips its
     * validation block. loadSettings and applyLanguage set it; refreshFields and applyLanguage
     * clear it.
     */
    @Deprecated
    boolean updating;
    /**
     * Set when a key-check directory is picked with its button. Only then does an invalid
     * key-check path keep Apply disabled. loadSettings clears it.
     */
    boolean localeChanged;

    /**
     * Set by the secondary directory button. Only then does an invalid secondary path keep Apply
     * disabled.
     */
    boolean nameChanged;

    /**
     * Set by the library directory button. Only then does an invalid library path keep Apply
     * disabled. loadSettings clears it.
     */
    boolean pathChanged;
    /**
     * The button returned by buildButtonBar. It is null before that call, which is why markDirty
     * checks it.
     */
    private JButton applyButton;
    /**
     * True once anything has been edited. confirmClose asks before closing only when it is set,
     * applyChanges enables Apply only when it is set, and closeDialog resets it.
     */
    boolean dirty;
    /**
     * Theme list built in addSectionList; a change of its selection leads to reloadLookAndFeel.
     */
    protected JList<?> sectionList;
    /**
     * Index of the theme last applied. The section listener compares against it to skip a
     * reselection, and restores it when the list loses its selection. It starts at 0, matching the
     * list's initial selection.
     */
    protected int selectedSection;
    protected ListSelectionListener sectionListener;
    @NonNull private final JTabbedPane tabs;
    private JTextField nameField;
    private JTextField titleField;
    private JTextField cacheField;
    private JTextField downloadDirField;
    private JCheckBox cacheCheckBox;
    private JButton downloadBrowseButton;
    private JButton downloadButton;
    private JTextField libraryDirField;
    private JLabel headerLabel;
    private JPanel headerPanel;
    private LanguageComboBox languageBox;
    /**
     * Language code read from AppContext the first time settings are loaded, and refreshed after
     * each successful save. closeDialog calls AppContext.setLanguage only when currentLanguage
     * differs from it.
     */
    private String originalLanguage;
    /**
     * Language picked in the combo box. loadSettings resets it to originalLanguage, and the combo
     * listener updates it.
     */
    public String currentLanguage;
    private JCheckBox autoSaveCheckBox;
    private JLabel pathLabel;
    private JTextField keyDirField;
    private JCheckBox enableCheckBox;
    private JCheckBox disableCheckBox;
    /**
     * Static, so the tab last recorded by refreshTabIcons or selectTab is reselected when the next
     * dialog instance is built.
     */
    private static int selectedTab;
    private JCheckBox showHiddenCheckBox;
    /**
     * Assigned in addAutoSaveCheckBox, and closeDialog saves its state as the tool tip setting.
     * addToolTipCheckBox builds a separate local box with the same name.
     */
    private JCheckBox toolTipCheckBox;
    private JLabel statusLabel;
    private JTextField keyDirCheckField;
    private JLabel keyDirStatusLabel;
    private JLabel keyDirLabel;
    private JTextField secondaryDirField;
    private JLabel secondaryStatusLabel;
    private JLabel secondaryLabel;
    /**
     * BorderLayout panel on the content pane that holds the tabbed pane.
     */
    @NonNull
    private final JPanel tabContainer;
    private JPanel sharingPanel;
    /**
     * Shows the active document's path; loadSettings sets its text.
     */
    private PathChooser pathChooser;
    /**
     * Theme name written to settings on save. It starts from Environment5.currentTheme and is
     * replaced each time reloadLookAndFeel applies a theme.
     */
    private String currentPath;
    /**
     * Set in closeDialog from the app's session store, or to null when there is no App instance.
     */
    @Nullable
    private FileHandler activeSession;
    private JTextField sessionField;
    private JLabel sessionLabel;
    private JRadioButton radioSingle;
    private JRadioButton radioMulti;
    private JRadioButton radioNone;
    /**
     * Callbacks added by sub-panel builders. validateAll runs them in insertion order, and
     * saveSettings refuses to save unless every one returns TRUE.
     */
    @NonNull private List<Callable<Boolean>> validators;
    /**
     * Secondary path as it was when the dialog was built. closeDialog passes it to the session
     * store after that store has handled the newly saved path.
     */
    @NonNull private final Path basePath;
    private JLabel sessionIcon;
    private JPanel bindingsPanel;
    /**
     * Text table filled once by the static initializer and read by fixed index everywhere else.
     * Moving an entry changes every label, layout constraint and icon name that uses that index.
     */
    private static final String[] STRINGS;

    static {
        // decodes the string table from two encoded blocks
        String[] table = new String[190];
        // Number of entries produced so far; each pass of the outer loop stores exactly one entry
        // at this index.
        int count = 0;
        String block = "";
        int blockLength = "".length();
        // Length of the first entry of the first block. Each later length is read from the
        // character that directly follows the previous entry.
        int chunkLength = 14;
        int pos = -1;
        // Key for the first block; the second block is processed with key 18.
        int key = 64;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = block.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each character is XORed with key ^ mask, where mask cycles through seven
                // constants by position within the entry. For example, position 7 reuses the mask
                // of position 0.
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal entries share one String instance.
            table[count++] = new String(chars).intern();
            // pos now points at the length character of the next entry; the increment at the top
            // of the loop steps past it to the entry's first character.
            pos += chunkLength;
            if (pos < blockLength) {
                chunkLength = block.charAt(pos);
                continue;
            }
            // When the first block runs out, the loop restarts on the second block with a new key
            // and starting length. When the second block runs out, the table is complete.
            if (secondBlock) {
                break;
            }
            block = "";
            blockLength = "".length();
            chunkLength = 3;
            pos = -1;
            key = 18;
            secondBlock = true;
        }
        STRINGS = table;
        // Class-level default, so the first dialog ever opened starts on the first tab.
        selectedTab = 0;
    }

    /**
     * Exposes the required host to sub-panels and to the helper listeners this class creates.
     */
    protected ParentWindow getHost() {
        return host;
    }


    /**
     * Selects the first theme-list entry whose text starts with the given prefix, searching
     * forward from index 0 without regard to case. When there is no match the selection is
     * cleared, and the section listener then restores selectedSection. Exceptions from JList, such
     * as a null prefix or a start index outside an empty list, are only logged.
     */
    public void selectMatchingItem(String selected) {
        try {
            final int m = sectionList.getNextMatch(selected, 0, Position.Bias.Forward);
            if (m != -1) {
                sectionList.setSelectedIndex(m);
            } else {
                sectionList.clearSelection();
            }
        } catch (Exception e) {
            Log.logger.error(e);
        }

    }

    /**
     * Shows the wait cursor on both the dialog and the host while it runs, and always restores the
     * default cursor at the end. The whole body runs only after construction has set initializing,
     * and the path checks run only when updating is false. Otherwise only the Apply state is
     * refreshed from dirty.
     */
    public void applyChanges() {
        // validates the entered paths and enables Apply only when all of them are valid
        boolean ok = true;

        if (initializing) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            host.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Log.info(STRINGS[39]);
            // Sets updating for the duration of the checks, so listeners fired by the enable and
            // disable calls below cannot mark the dialog dirty.
            if (!updating) {
                updating = true;

                boolean hasOwner = false;

                // Looks up the Account service. If one exists, the header shows its names. If not,
                // the header and title turn red, hasOwner stays false, and the directory checks
                // below are skipped.
                if (titleField.getText().trim() != "") {

                    Account owner = AppContext3.getInstance().getService(Account.class);
                    JLabel credentials = new JLabel();
                    JLabel valid = new JLabel();

                    if (owner != null) {
                        credentials.setIcon(IconLoader.load(STRINGS[119], STRINGS[25], 14));
                        credentials.setToolTipText(Messages2.localize(STRINGS[112]));

                        headerLabel.setText(owner.getFirstName() + STRINGS[175] + owner.getLastName());
                        headerLabel.setToolTipText(null);
                        titleField.setToolTipText(null);

                        valid.setVisible(true);
                        valid.setToolTipText(AccountFormatter.format(owner));
                        hasOwner = true;
                    }
                    if (!hasOwner) {
                        credentials.setIcon(IconLoader.load(STRINGS[119], STRINGS[61], 14));
                        credentials.setToolTipText(Messages2.localize(STRINGS[159]));
                        headerLabel.setForeground(Color.RED);
                        headerLabel.setToolTipText(Messages2.localize(STRINGS[113]));

                        titleField.setForeground(Color.RED);
                        titleField.setToolTipText(Messages2.localize(STRINGS[113]));
                        valid.setVisible(false);
                    }
                }

                // A blank default name also skips the directory checks: both a non-blank name and
                // an account are required.
                boolean nameExists = !nameField.getText().trim().equals("");

                JLabel cacheValidator = new JLabel();
                JLabel pathValidator = new JLabel();
                Boolean pathValid = false;

                if (nameExists && hasOwner) {
                    // The download controls follow the cache box: they are enabled when caching is
                    // on, and the download path is then checked.
                    if (cacheCheckBox.isSelected()) {
                        downloadBrowseButton.setEnabled(true);
                        downloadDirField.setEnabled(true);
                        downloadButton.setEnabled(true);

                        cacheValidator.setVisible(true);
                        // validatePath signals an invalid path by returning null. Any other
                        // result, FALSE included, leaves ok unchanged.
                        Boolean cacheValid = PathChooser.validatePath(downloadDirField, cacheValidator, "", "", false, false);
                        if (cacheValid == null) {
                            ok = false;
                        }

                    } else {
                        cacheValidator.setVisible(false);
                        downloadBrowseButton.setEnabled(false);
                        downloadDirField.setEnabled(false);
                        downloadButton.setEnabled(false);
                    }
                    pathValidator.setVisible(true);
                    pathValid = PathChooser.validatePath(libraryDirField, pathValidator, "", "", false, false);
                    // The library path counts only after the library button has set pathChanged.
                    // An invalid path typed without the button does not block Apply.
                    if (pathChanged && pathValid == null) {
                        ok = false;
                    }

                }

                // The key-check and secondary paths are checked even without an account, but each
                // one blocks Apply only when its own changed flag is set.
                Boolean keyDirCheckValid = PathChooser.validatePath(keyDirCheckField, keyDirStatusLabel, "", "", false, false);
                if (localeChanged && keyDirCheckValid == null) {
                    ok = false;
                }

                // Unlike the other checks, this one passes true as the fifth argument to
                // validatePath.
                Boolean valid = PathChooser.validatePath(secondaryDirField, secondaryStatusLabel, "", "", true, false);
                if (nameChanged && valid == null) {
                    ok = false;
                }

                updating = false;
            }


            // Apply ends up enabled only if dirty and every counted check passed. For example:
            // dirty, with an invalid library path picked through its button, disables Apply, while
            // the same path with pathChanged false leaves Apply enabled.
            applyButton.setEnabled(false);
            if (dirty && ok) {
                applyButton.setEnabled(true);
            }

            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            host.getRootComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }


    }


    /**
     * Records the current tab as selectedTab, then gives every tab an icon from STRINGS[119] plus
     * a suffix: STRINGS[21] for the selected tab and STRINGS[188] for the others. Tabs for which
     * SettingsTab.fromIndex returns null keep their icon. Tab positions must therefore match the
     * order used by fromIndex.
     */
    public void refreshTabIcons() {
        selectedTab = tabs.getSelectedIndex();
        String suffix = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            suffix = STRINGS[21];
            if (i != selectedTab) {
                suffix = STRINGS[188];
            }
            final SettingsTab tab = SettingsTab.fromIndex(i);
            if (tab != null) {
                ImageIcon ii = IconLoader.load(STRINGS[119] + suffix, tab.getIconName(), 24);
                tabs.setIconAt(i, ii);
            }

        }
        tabs.repaint();
    }

    /**
     * Ignores indexes outside the tab range; for example, with five tabs, 5 and -1 leave the
     * selection unchanged. Returns this so calls can be chained.
     */
    public @NonNull OptionsDialog2 selectTab(int tab) {
        if (tab > -1  && tab < tabs.getTabCount()) { selectedTab = tab; tabs.setSelectedIndex(selectedTab); }
        return this;
    }

    /**
     * The build order matters. The button bar comes before loadSettings, which disables Apply. The
     * library field exists before buildInterfaceTab copies its border. All fields are filled
     * before initializing turns on validation. Any exception while building is logged, and the
     * dialog is left as far as it got.
     */
    public OptionsDialog2(Window parent, @NonNull ParentWindow host) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        cancelAction = e -> confirmClose();
        // Every flag starts cleared, so the filling done below does not count as user edits.
        initializing = false;
        updating = false;
        localeChanged = false;
        nameChanged = false;
        pathChanged = false;
        dirty = false;
        sectionList = null;
        selectedSection = 0;
        sectionListener = null;
        originalLanguage = "";
        currentLanguage = "";
        currentPath = Environment5.currentTheme;
        validators = new ArrayList<>();
        //global listeners
        addWindowListener(new OptionsCloseListener(this));
        // Registers a LocaleObserver on the same Observables channel that the language listener
        // publishes new locales to.
        Observables.addListener(new LocaleObserver(this));
        getContentPane().setLayout(new MigLayout("", STRINGS[155], STRINGS[49]));
        //adds the tab container to the content pane
        tabContainer = buildGeneralTab();
        tabs = new JTabbedPane(JTabbedPane.TOP);
        this.host = Objects.requireNonNull(host, STRINGS[173]);
        this.settings = host.getSettings();
        // basePath is captured from the stored settings before any edit, so closeDialog can hand
        // the session store the path that was in effect when the dialog opened.
        this.basePath = settings.getSecondaryPath();
        try {
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
            // focus.
            getRootPane().registerKeyboardAction(cancelAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            setSize(650, 720);
            setResizable(true);
            Log.logger.debug(STRINGS[118]);
            //build the settings tab
            tabContainer.add(tabs);
            tabs.setFocusable(false);
            tabs.addChangeListener(new TabChangeListener(this));
            String fontName = STRINGS[104];
            // The Apply button must exist before loadSettings and markDirty run, because both use
            // applyButton.
            applyButton = buildButtonBar(fontName);

            // Tabs are added in a fixed order, and refreshTabIcons maps each index back through
            // SettingsTab.fromIndex. The panel from buildSharingTab has to be built before
            // buildInterfaceTab, which reuses libraryDirField's border.
            tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(), buildSharingTab(fontName), null);
            tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(), buildInterfaceTab(fontName), null);
            tabs.addTab(SettingsTab.BINDINGS.getTitle(),
                        SettingsTab.BINDINGS.getIcon(),
                        buildBindingsTab(),
                        null);

            tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(),
                    buildSystemTab(fontName), null);
            tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(), buildSystemTab(), null);
            // These three calls all end in applyChanges, which still does nothing because
            // initializing is false.
            loadSettings();
            refreshFields();
            applyLanguage();
            // From here on, edits validate and the language combo acts. dirty is cleared again in
            // case a builder's listener set it.
            initializing = true;
            dirty = false;
            // Restores the tab that was selected when the previous dialog was closed, since
            // selectedTab is static.
            selectTab(selectedTab);
            setLocationRelativeTo(parent);
        } catch (Exception ex) {
            //problem creating the tabs.
            Log.logger.error(Messages2.localize(STRINGS[17]) + ex.getMessage());
            // The stack trace is logged separately from the localized message.
            Log.logger.error(Log.stackTrace(ex));
        }
    }

    /**
     * Creates the BorderLayout panel and adds it to the content pane; the constructor later puts
     * the tabbed pane into it.
     */
    private JPanel buildGeneralTab() {
        JPanel tabContainer = new JPanel();
        tabContainer.setLayout(new BorderLayout(0, 0));
        getContentPane().add(tabContainer, STRINGS[103]);
        return tabContainer;
    }

    /**
     * The mouse panel reports edits through markDirty, and its confirmAndCommit is registered as a
     * validator, so saveSettings stops unless it returns TRUE.
     */
    private MouseSettingsPanel buildBindingsTab() {

        MouseSettingsPanel generalTab = new MouseSettingsPanel(getHost(), this::markDirty);
        validators.add(generalTab::confirmAndCommit);
        return generalTab;
    }

    /**
     * check if all panels are valid to allow applying settings.
     *
     * @return true if valid, else false
     */
    public boolean validateAll() {
        // Stops at the first validator that fails. A null result counts as failure, and so does a
        // thrown exception, which is logged. With no validators registered the result is true.
        for (Callable<Boolean> v : validators) {
            try {
                if (!Boolean.TRUE.equals(v.call())) {
                    return false;
                }
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
                return false;
            }
        }
        return true;
    }



     /**
      * Builds the panel with the cache, download and library directory rows, the account and title
      * rows, the document path chooser, the default-name display and the enable/disable check
      * boxes. It assigns the fields that loadSettings, refreshFields and applyChanges later use,
      * so it must run before them.
      */
     private JPanel buildSharingTab(String fontName) {
        JPanel cachePanel = new JPanel();
        headerPanel = new JPanel();
        headerPanel.setPreferredSize(new Dimension(503, 90));

        final String cacheTitleStr = STRINGS[105];
        JLabel cacheLabel = new JLabel(Messages2.localize(cacheTitleStr));
        cacheLabel.setOpaque(true);
        Font nameFont = cacheLabel.getFont();
        cacheLabel.setFont(nameFont.deriveFont(Font.BOLD + Font.ITALIC));
        cachePanel.setLayout(new MigLayout("", STRINGS[114], STRINGS[171]));

        // LabelledBorder places cacheLabel in the border of headerPanel, on top of an etched
        // border.
        LabelledBorder labelledBorder = new LabelledBorder(cacheLabel, headerPanel, BorderFactory.createEtchedBorder());
        headerPanel.setBorder(labelledBorder);

        cachePanel.add(headerPanel, STRINGS[53]);
        headerPanel.setLayout(new MigLayout("", STRINGS[27], STRINGS[130]));

        String lane = Messages2.localize(STRINGS[187]);
        JLabel laneLabel = new JLabel(lane);
        String moveToName = Messages2.localize(STRINGS[181]);
        laneLabel.setToolTipText(moveToName);
        headerPanel.add(laneLabel, STRINGS[186]);
        laneLabel.setFont(new Font(fontName, Font.ITALIC, 11));

        // Display only: cacheField is disabled and non-editable, and refreshFields fills it from
        // getCacheDir.
        cacheField = new JTextField();
        headerPanel.add(cacheField, STRINGS[78]);
        cacheField.setEnabled(false);
        cacheField.setEditable(false);
        cacheField.setToolTipText(Messages2.localize(STRINGS[106]));
        cacheField.setFont(new Font(fontName, Font.PLAIN, 11));
        cacheField.setColumns(10);
        cacheField.setBorder(BorderFactory.createCompoundBorder(cacheField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        cacheCheckBox = new JCheckBox(Messages2.localize(STRINGS[127]));
        cacheCheckBox.setEnabled(false);

        headerPanel.add(cacheCheckBox, STRINGS[94]);
        // Unless fields are being filled programmatically, toggling caching marks the dialog dirty
        // and reruns applyChanges, which enables or disables the download field and buttons to
        // match.
        cacheCheckBox.addActionListener(e -> {
            if (!updating) {
                dirty = true;
                applyChanges();
            }
        });

        String tooltip = Messages2.localize(STRINGS[143]);
        cacheCheckBox.setToolTipText(STRINGS[46] + tooltip + STRINGS[47]);

        cacheCheckBox.setFont(new Font(fontName, Font.PLAIN, 11));

        downloadDirField = new JTextField();
        downloadDirField.setToolTipText(Messages2.localize(STRINGS[184]));
        downloadDirField.addKeyListener(new DownloadDirKeyListener(this));
        headerPanel.add(downloadDirField, STRINGS[174]);
        downloadDirField.setEnabled(false);
        downloadDirField.setFont(new Font(fontName, Font.PLAIN, 11));

        downloadDirField.setColumns(10);
        downloadDirField.setBorder(BorderFactory.createCompoundBorder(downloadDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        downloadButton = new JButton("");
        downloadButton.setIcon(IconLoader.load(STRINGS[45], STRINGS[67], 24));
        headerPanel.add(downloadButton, STRINGS[9]);
        // Opens a chooser at the current download text. When the chosen entry does not exist, its
        // parent directory is used instead; for example, picking a new name "cache2" inside /data
        // stores /data. The dialog is marked dirty.
        downloadButton.addActionListener(e -> {

            File activePath = new File(downloadDirField.getText());
            FileChooser pf = new FileChooser();
            pf.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            pf.setCurrentDirectory(activePath.getAbsoluteFile());
            pf.setSelectedFile(activePath.getAbsoluteFile());
            pf.setDialogTitle(Messages2.localize(STRINGS[29]));
            pf.setApproveButtonText(Messages2.localize(STRINGS[135]));
            int returnVal = pf.showOpenDialog(this);
            requestFocus();
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                if (pf.getSelectedFile() != null) {
                    File path;
                    if (pf.getSelectedFile().exists()) {
                        path = pf.getSelectedFile();
                    } else {
                        path = new File(pf.getSelectedFile().getParent());
                    }
                    dirty = true;

                    downloadDirField.setText(path.getAbsolutePath());
                    downloadDirField.setToolTipText(downloadDirField.getText());
                }
            }
            // The chooser is a fresh local instance for each click; clearing its children and the
            // reference lets it be collected.
            pf.removeAll();
            pf = null;
        });

        downloadButton.setEnabled(false);

        libraryDirField = new JTextField();
        libraryDirField.addKeyListener(new LibraryDirKeyListener(this));
        String fixedLabel = Messages2.localize(STRINGS[42]);
        JLabel fixedLabelField = new JLabel(fixedLabel);
        headerPanel.add(fixedLabelField, STRINGS[179]);
        fixedLabelField.setToolTipText(null);
        fixedLabelField.setFont(new Font(fontName, Font.ITALIC, 11));
        headerPanel.add(libraryDirField, STRINGS[51]);
        libraryDirField.setToolTipText(Messages2.localize(STRINGS[88]));
        libraryDirField.setFont(new Font(fontName, Font.PLAIN, 11));
        libraryDirField.setColumns(10);
        libraryDirField.setBorder(BorderFactory.createCompoundBorder(libraryDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        JLabel cacheIconLabel = new JLabel("");
        cacheIconLabel.setIcon(IconLoader.load(STRINGS[119], STRINGS[145], 14));
        cacheIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        cacheIconLabel.setFont(new Font(fontName, Font.PLAIN, 11));
        headerPanel.add(cacheIconLabel, STRINGS[149]);

        JLabel downloadIconLabel = new JLabel("");
        downloadIconLabel.setIcon(IconLoader.load(STRINGS[119], STRINGS[25], 14));
        downloadIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        downloadIconLabel.setFont(new Font(fontName, Font.PLAIN, 11));
        headerPanel.add(downloadIconLabel, STRINGS[163]);

        JLabel libraryIconLabel = new JLabel("");
        libraryIconLabel.setIcon(IconLoader.load(STRINGS[119], STRINGS[25], 14));
        libraryIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        libraryIconLabel.setFont(new Font(fontName, Font.PLAIN, 11));
        headerPanel.add(libraryIconLabel, STRINGS[164]);

        JButton libraryButton = new JButton();
        libraryButton.setIcon(IconLoader.load(STRINGS[119], STRINGS[189], 24));
        libraryButton.setMaximumSize(new Dimension(30, 30));
        // The library button works only when settings do not fix the library directory;
        // refreshFields applies the same rule to the text field.
        libraryButton.setEnabled(!settings.isLibraryFixed());
        headerPanel.add(libraryButton, STRINGS[165]);

        downloadBrowseButton = new JButton(Messages2.localize(STRINGS[58]));
        headerPanel.add(downloadBrowseButton, STRINGS[23]);
        downloadBrowseButton.setEnabled(false);

        // Same chooser flow as the download button, but it also sets pathChanged, so applyChanges
        // will treat an invalid library path as blocking.
        libraryButton.addActionListener(e -> {
            File activePath = new File(libraryDirField.getText());
            FileChooser pf = new FileChooser();
            pf.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            pf.setCurrentDirectory(activePath.getAbsoluteFile());
            pf.setSelectedFile(activePath.getAbsoluteFile());
            pf.setDialogTitle(Messages2.localize(STRINGS[35]));
            pf.setApproveButtonText(Messages2.localize(STRINGS[2]));
            int returnVal = pf.showOpenDialog(this);
            requestFocus();
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                if (pf.getSelectedFile() != null) {
                    File path;
                    if (pf.getSelectedFile().exists()) {
                        path = pf.getSelectedFile();
                    } else {
                        path = new File(pf.getSelectedFile().getParent());
                    }
                    dirty = true;
                    pathChanged = true;
                    libraryDirField.setText(path.getAbsolutePath());
                    libraryDirField.setToolTipText(libraryDirField.getText());

                }
            }
            pf.removeAll();
            pf = null;
        });

        //textPanel
        JPanel namePanel = new JPanel();
        namePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        cachePanel.add(namePanel, STRINGS[120]);
        namePanel.setLayout(new MigLayout("", STRINGS[73], STRINGS[40]));

        JLabel nameLabel = new JLabel("");
        namePanel.add(nameLabel, STRINGS[33]);
        nameLabel.setIcon(IconLoader.load(STRINGS[119], STRINGS[7], 24));
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        nameLabel.setFont(new Font(fontName, Font.PLAIN, 11));

        // Placeholder text; applyChanges replaces it with the account's first and last name, or
        // colours it red when there is no account.
        headerLabel = new JLabel(STRINGS[38]);
        namePanel.add(headerLabel, STRINGS[183]);

        headerLabel.setFont(new Font(fontName, Font.BOLD, 11));

        JLabel titleStatusLabel = new JLabel("");
        namePanel.add(titleStatusLabel, STRINGS[43]);
        titleStatusLabel.setIcon(IconLoader.load(STRINGS[119], STRINGS[25], 14));
        titleStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleStatusLabel.setFont(new Font(fontName, Font.PLAIN, 11));

        // Disabled and read-only. applyChanges only recolours it and changes its tool tip
        // according to whether an account exists.
        titleField = new JTextField("");
        namePanel.add(titleField, STRINGS[142]);
        titleField.setEnabled(false);
        titleField.setEditable(false);
        titleField.setFont(new Font(fontName, Font.PLAIN, 11));
        titleField.setColumns(10);
        titleField.setBorder(BorderFactory.createCompoundBorder(titleField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        // The chooser starts from the install directory and the active profile's project
        // directory. ChangeBinder attaches it to the change mechanism.
        Profile po_ = AppContext3.getInstance().getActiveProfile();
        String projectDirTitle_ = Messages.format(STRINGS[60], new Object[]{});
        pathChooser = new PathChooser(this, settings.getInstallDirectory(), po_.getProjectDir(), projectDirTitle_, "", STRINGS[80], true, true, false);
        namePanel.add(pathChooser, STRINGS[28]);
        ChangeBinder.bind(pathChooser, false);

        //name panel ->subpanel
        JPanel infoPanel = new JPanel();
        infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        cachePanel.add(infoPanel, STRINGS[170]);
        infoPanel.setLayout(new MigLayout("", STRINGS[133], STRINGS[123]));

        statusLabel = new JLabel("");
        infoPanel.add(statusLabel, STRINGS[172]);
        statusLabel.setFont(new Font(fontName, Font.PLAIN, 11));

        JLabel sharedWith = new JLabel(Messages2.localize(STRINGS[178]));
        infoPanel.add(sharedWith, STRINGS[0]);
        sharedWith.setFont(new Font(fontName, Font.PLAIN, 11));

        // Filled from settings.getDefaultName in refreshFields. A blank value makes applyChanges
        // skip all directory checks.
        nameField = new JTextField();
        infoPanel.add(nameField, STRINGS[146]);
        nameField.setEditable(false);
        nameField.setToolTipText(Messages2.localize(STRINGS[6]));
        nameField.setFont(new Font(fontName, Font.BOLD, 14));
        nameField.setColumns(10);

        JTextField emailField = new JTextField();
        infoPanel.add(emailField, STRINGS[74]);
        emailField.setEditable(false);
        emailField.setEnabled(false);
        emailField.setColumns(10);

        //board
        JPanel currentStatusPanel = new JPanel();
        currentStatusPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[64]), Messages2.localize(STRINGS[128]), TitledBorder.LEADING, TitledBorder.TOP, null));
        currentStatusPanel.setLayout(new MigLayout(STRINGS[95], STRINGS[24], STRINGS[57]));

        // Both boxes start disabled and unticked. Ticking either one marks the dialog dirty,
        // loadSettings clears them, and saveSettings copies them to the workspace flags.
        enableCheckBox = new JCheckBox(Messages2.localize(STRINGS[85]));
        enableCheckBox.setEnabled(false);
        enableCheckBox.addActionListener(e -> markDirty());
        currentStatusPanel.add(enableCheckBox, STRINGS[101]);

        disableCheckBox = new JCheckBox(Messages2.localize(STRINGS[86]));
        disableCheckBox.setEnabled(false);
        disableCheckBox.addActionListener(e -> markDirty());
        disableCheckBox.setSelected(false);
        currentStatusPanel.add(disableCheckBox, STRINGS[107]);
        cachePanel.add(currentStatusPanel, STRINGS[76]);
        return cachePanel;
    }


    /**
     * Builds the key-check directory, key directory, auto-save and secondary directory rows. The
     * session path row is shown only when the app has a project. It reads libraryDirField's
     * border, so buildSharingTab must already have run.
     */
    private Component buildInterfaceTab(String fontName) {
        JPanel keyCheckPanel = new JPanel();
        keyCheckPanel.setLayout(new MigLayout("", STRINGS[3], STRINGS[168]));

        JPanel keyCheckDirPanel = new JPanel();
        keyCheckDirPanel.setPreferredSize(new Dimension(503, 90));
        keyCheckDirPanel.setBounds(3, 339, 581, 119);

        final String keyCheckTitleStr = Messages2.localize(STRINGS[140]);
        JLabel keyCheckLabel = new JLabel(keyCheckTitleStr);
        keyCheckLabel.setOpaque(true);
        Font nameFont = keyCheckLabel.getFont();
        keyCheckLabel.setFont(nameFont.deriveFont(Font.BOLD + Font.ITALIC));

        LabelledBorder labelledBorder = new LabelledBorder(keyCheckLabel, keyCheckDirPanel, BorderFactory.createEtchedBorder());
        keyCheckDirPanel.setBorder(labelledBorder);

        keyCheckPanel.add(keyCheckDirPanel, STRINGS[103]);
        keyCheckDirPanel.setLayout(new MigLayout(STRINGS[69], STRINGS[169], STRINGS[176]));
        final String headerStr = Messages2.localize(STRINGS[109]);

        keyDirLabel = new JLabel(headerStr);
        String description = STRINGS[48];
        keyDirLabel.setToolTipText(description);
        keyDirLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        keyCheckDirPanel.add(keyDirLabel, STRINGS[20]);

        keyDirStatusLabel = new JLabel("");
        keyDirStatusLabel.setIcon(IconLoader.load(STRINGS[119], STRINGS[25], 14));
        keyDirStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        keyDirStatusLabel.setFont(new Font(fontName, Font.PLAIN, 11));
        keyCheckDirPanel.add(keyDirStatusLabel, STRINGS[115]);

        keyDirCheckField = new JTextField();
        keyDirCheckField.addKeyListener(new KeyDirCheckKeyListener(this));

        keyDirCheckField.setFont(new Font(fontName, Font.PLAIN, 11));
        keyDirCheckField.setColumns(10);
        keyDirCheckField.setBorder(BorderFactory.createCompoundBorder(libraryDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        keyCheckDirPanel.add(keyDirCheckField, STRINGS[15]);

        JButton keyCheckDirButton = new JButton("");
        keyCheckDirPanel.add(keyCheckDirButton, STRINGS[19]);
        keyCheckDirButton.setMaximumSize(new Dimension(30, 30));
        keyCheckDirButton.setIcon(IconLoader.load(STRINGS[119], STRINGS[189], 24));
        // Disabled when settings fix the key-check directory; refreshFields applies the same rule
        // to the text field.
        keyCheckDirButton.setEnabled(!settings.isKeyCheckFixed());

        // Prepares the workspace, then asks DebugState.pickFile for a single entry starting at the
        // current text. A cancelled pick returns null and changes nothing. A picked entry that
        // does not exist is replaced by its parent.
        keyCheckDirButton.addActionListener(e -> {
            host.getWorkspace().prepareForDialog();
            File activePath = new File(keyDirCheckField.getText());
            Messages projectDirTitle = new Messages(STRINGS[167]);
            DialogMode2 select = DialogMode2.OPEN_ONE;
            File path = DebugState.pickFile(select, activePath, projectDirTitle);
            requestFocus();
            if (path != null) {
                if (!path.exists()) {

                    path = path.getParentFile();

                }

                keyDirCheckField.setText(path.getAbsolutePath());
                dirty = true;

                // Setting localeChanged before applyChanges makes an invalid key-check path
                // disable Apply.
                localeChanged = true;
                applyChanges();
            }
        });

        JPanel autosavePanel = new JPanel();
        keyCheckDirPanel.add(autosavePanel, STRINGS[132]);
        autosavePanel.setLayout(new MigLayout(STRINGS[69], STRINGS[77], STRINGS[102]));

        // Starts disabled. refreshFields loads its state and saveSettings writes it back as the
        // auto-save setting.
        autoSaveCheckBox = new JCheckBox(Messages2.localize(STRINGS[31]));
        autoSaveCheckBox.setEnabled(false);
        autosavePanel.add(autoSaveCheckBox, STRINGS[116]);

        pathLabel = new JLabel(Messages2.localize(STRINGS[161]));
        autosavePanel.add(pathLabel, STRINGS[65]);

        // refreshFields fills it, and saveSettings writes it back unless the key directory is
        // fixed.
        keyDirField = new JTextField();
        keyDirField.addKeyListener(new KeyDirKeyListener(this));

        autosavePanel.add(keyDirField, STRINGS[70]);
        keyDirField.setColumns(10);

        JPanel secondaryPanel = new JPanel();
        secondaryPanel.setPreferredSize(new Dimension(503, 90));
        secondaryPanel.setBounds(3, 339, 581, 119);

        final String secondaryTitleStr = Messages2.localize(STRINGS[91]);
        JLabel secondaryLabelTitle = new JLabel(secondaryTitleStr);
        secondaryLabelTitle.setOpaque(true);
        Font nameFont_ = secondaryLabelTitle.getFont();
        secondaryLabelTitle.setFont(nameFont_.deriveFont(Font.BOLD + Font.ITALIC));

        LabelledBorder labelledBorder_ = new LabelledBorder(secondaryLabelTitle, secondaryPanel, BorderFactory.createEtchedBorder());
        secondaryPanel.setBorder(labelledBorder_);

        keyCheckPanel.add(secondaryPanel, STRINGS[120]);
        secondaryPanel.setLayout(new MigLayout(STRINGS[69], STRINGS[30], STRINGS[66]));

        secondaryLabel = new JLabel(Messages2.localize(STRINGS[185]));
        secondaryLabel.setToolTipText(STRINGS[156]);
        secondaryLabel.setFont(new Font(fontName, Font.ITALIC, 11));
        secondaryPanel.add(secondaryLabel, STRINGS[157]);

        secondaryStatusLabel = new JLabel();
        secondaryStatusLabel.setIcon(IconLoader.load(STRINGS[119], STRINGS[25], 14));
        secondaryStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        secondaryPanel.add(secondaryStatusLabel, STRINGS[1]);

        secondaryDirField = new JTextField();
        secondaryDirField.addKeyListener(new SecondaryDirKeyListener(this));
        secondaryDirField.setFont(new Font(fontName, Font.PLAIN, 11));
        secondaryDirField.setColumns(10);
        // Reuses the library field's border, as the key-check field does.
        secondaryDirField.setBorder(BorderFactory.createCompoundBorder(libraryDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        secondaryPanel.add(secondaryDirField, STRINGS[15]);

        JButton secondaryDirButton = new JButton("");
        secondaryPanel.add(secondaryDirButton, STRINGS[124]);
        secondaryDirButton.setMaximumSize(new Dimension(30, 30));
        secondaryDirButton.setIcon(IconLoader.load(STRINGS[119], STRINGS[189], 24));
        // Disabled when settings fix the secondary directory; refreshFields applies the same rule
        // to the text field.
        secondaryDirButton.setEnabled(!settings.isSecondaryFixed());

        App app_ = App.getInstance();

        // The read-only session path row appears only when the app has a project, so sessionField
        // stays null otherwise.
        if (app_.getProject() != null) {
            secondaryPanel.add(new JLabel(Messages2.localize(STRINGS[22])), STRINGS[82]);
            sessionField = new JTextField();
            sessionField.setEditable(false);
            Model model = app_.getSessionStore().getModel();
            String path_ = model.getLocation().toString();
            sessionField.setText(path_);
            secondaryPanel.add(sessionField, STRINGS[55]);
            sessionField.setColumns(10);
        }

        // Same picking flow as the key-check button. However, dirty and nameChanged are set and
        // applyChanges runs even when the pick is cancelled, so cancelling still enables Apply if
        // the checks pass.
        secondaryDirButton.addActionListener(e -> {
            host.getWorkspace().prepareForDialog();
            File activePath = new File(secondaryDirField.getText());
            Messages projectDirTitle = new Messages(STRINGS[50]);
            DialogMode2 select = DialogMode2.OPEN_ONE;
            File path = DebugState.pickFile(select, activePath, projectDirTitle);
            requestFocus();
            if (path != null) {
                if (!path.exists()) {
                    path = path.getParentFile();
                }

                secondaryDirField.setText(path.getAbsolutePath());

            }
            dirty = true;

            nameChanged = true;
            applyChanges();
        });

        return keyCheckPanel;
    }

    /**
     * Builds the panel with the language, tool tip, theme and display-mode controls, followed by
     * the bindings section.
     */
    private Component buildSystemTab(String fontName) {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new MigLayout("", STRINGS[136], STRINGS[162]));
        //sub panels
        buildSharingSections(mainPanel, fontName);
        addSections(mainPanel);
        return mainPanel;
    }

    /**
     * addBindingsSection must run first, because addAutoSaveCheckBox adds its box to the
     * bindingsPanel created there.
     */
    protected void addSections(JPanel container) {
        addBindingsSection(container);
        addAutoSaveCheckBox();

    }

    /**
     * Creates bindingsPanel with a grey titled border. addAutoSaveCheckBox then places its check
     * box in it.
     */
    protected void addBindingsSection(JPanel pathPanel) {
        bindingsPanel = new JPanel();

        pathPanel.add(bindingsPanel, STRINGS[52]);
        bindingsPanel.setLayout(new MigLayout("", STRINGS[138], STRINGS[99]));

        TitledBorder currentThemeBorder = ChangeBinder.titledBorder(STRINGS[36], Color.GRAY, 2, new Font(STRINGS[72], Font.BOLD, 14));
        bindingsPanel.setBorder(currentThemeBorder);
    }




    /**
     * One ButtonGroup keeps exactly one mode selected. The initial selection is made after the
     * listeners are attached, but setSelected fires no ActionEvent, so onModeChanged does not run
     * during construction.
     */
    protected void buildRadioButtons() {
        ButtonGroup bs = new ButtonGroup();

        radioSingle = new JRadioButton(Messages2.localize(STRINGS[75]));
        sharingPanel.add(radioSingle, STRINGS[18]);

        radioMulti = new JRadioButton(Messages2.localize(STRINGS[11]));
        sharingPanel.add(radioMulti, STRINGS[96]);

        radioNone = new JRadioButton(Messages2.localize(STRINGS[122]));
        sharingPanel.add(radioNone, STRINGS[141]);

        bs.add(radioSingle);
        bs.add(radioMulti);
        bs.add(radioNone);

        radioSingle.addActionListener(this::onModeChanged);
        radioMulti.addActionListener(this::onModeChanged);
        radioNone.addActionListener(this::onModeChanged);
        selectRadioFromSettings();
    }

    /**
     * Host display mode 16 selects the single button and 48 selects none. Any other value, 32
     * included, selects multi.
     */
    protected void selectRadioFromSettings() {
        if (host.getDisplayMode() == 16) {
            radioSingle.setSelected(true);
        } else if (host.getDisplayMode() == 48) {
            radioNone.setSelected(true);
        } else {
            radioMulti.setSelected(true);
        }
    }

    /**
     * Starts disabled and ticked.
     */
    protected void addHiddenCheckBox() {
        showHiddenCheckBox = new JCheckBox(Messages2.localize(STRINGS[139]));
        showHiddenCheckBox.setEnabled(false);
        showHiddenCheckBox.setSelected(true);
        sharingPanel.add(showHiddenCheckBox, STRINGS[87]);
    }

    /**
     * A local box, not the field. Toggling it marks the dialog dirty and switches tool tips on or
     * off for the whole application at once, before Apply.
     */
    protected void addToolTipCheckBox() {
        JCheckBox toolTipCheckBox = new JCheckBox(Messages2.localize(STRINGS[41]));
        toolTipCheckBox.addActionListener(createToolTipListener(toolTipCheckBox));
        toolTipCheckBox.setSelected(true);
        sharingPanel.add(toolTipCheckBox, STRINGS[153]);
    }


    protected void addSessionLabel() {
        sessionLabel = new JLabel(Messages2.localize(STRINGS[90]));
        sharingPanel.add(sessionLabel, STRINGS[5]);
    }

    /**
     * Despite its name, this creates the toolTipCheckBox field. Its initial state is the stored
     * tool tip setting, and closeDialog saves its state on Apply.
     */
    protected void addAutoSaveCheckBox() {
        toolTipCheckBox = new JCheckBox(Messages2.localize(STRINGS[111]));

        toolTipCheckBox.addActionListener(createLanguageListener());
        toolTipCheckBox.setSelected(settings.isToolTipEnabled());
        bindingsPanel.add(toolTipCheckBox, STRINGS[121]);

    }

    /**
     * The listener only marks the dialog dirty; the setting is written in closeDialog.
     */
    private ActionListener createLanguageListener() {
        return e -> {
            markDirty();
        };
    }

    /**
     * The box is passed in because addToolTipCheckBox uses a local box rather than the field.
     */
    protected ActionListener createToolTipListener(JCheckBox toolTipCheckBox) {
        return e -> {
            markDirty();
            ToolTipManager.sharedInstance().setEnabled(toolTipCheckBox.isSelected());
        };
    }

    /**
     * buildSharingPanel must come first, because every later step adds its component to
     * sharingPanel.
     */
    protected void buildSharingSections(JPanel container, String fontName) {
        buildSharingPanel(container);
        addLanguageLabel();
        addLanguageBox();
        addToolTipCheckBox();
        addHiddenCheckBox();
        buildSectionList(fontName);
        addSessionLabel();
        buildRadioButtons();
    }

    /**
     * Creates sharingPanel with a grey titled border and places it in the container given.
     */
    protected void buildSharingPanel(JPanel center) {
        sharingPanel = new JPanel();
        center.add(sharingPanel, STRINGS[68]);
        sharingPanel.setLayout(new MigLayout("", STRINGS[62], STRINGS[134]));

        final String cacheTitleStr = STRINGS[71];

        TitledBorder borderMulti = ChangeBinder.titledBorder(cacheTitleStr, Color.GRAY, 2, new Font(STRINGS[148], Font.BOLD, 14));
        sharingPanel.setBorder(borderMulti);

    }

    /**
     * The combo's listener comes from createLanguageChangeListener; applyLanguage sets the combo's
     * selection.
     */
    protected void addLanguageBox() {

        languageBox = new LanguageComboBox();
        languageBox.addActionListener(createLanguageChangeListener());

        sharingPanel.add(languageBox, STRINGS[100]);
    }

    protected void addLanguageLabel() {
        JLabel lang = new JLabel(Messages2.localize(STRINGS[54]));
        sharingPanel.add(lang, STRINGS[182]);
    }

    /**
     * Does nothing until construction has finished. After that, a selection immediately switches
     * Messages2 to the new language, publishes the locale, refreshes formats and tells the user.
     * The stored language changes only when closeDialog runs on Apply.
     */
    protected ActionListener createLanguageChangeListener() {
        return e -> {
            if (!initializing) {
                return;
            }
            final String selectedLanguage = languageBox.getSelectedLanguage();
            currentLanguage = selectedLanguage;
            // Locale.Builder rejects an ill-formed language code with an IllformedLocaleException.
            Locale locale = new Locale.Builder().setLanguage(selectedLanguage).build();
            Messages2.setLocale(locale);
            Observables.publish(locale);
            String message = Messages2.localize(STRINGS[152]);
            CollectionUtils.refreshFormats();
            JOptionPane.showMessageDialog(this, message, Messages2.localize(STRINGS[131]), JOptionPane.INFORMATION_MESSAGE);
            markDirty();
            // applyLanguage sets the combo from the locale now active, with updating held so this
            // pass cannot mark the dialog dirty again.
            applyLanguage();
        };
    }

    /**
     * The label is added before the list so it comes first in sharingPanel's layout order.
     */
    protected void buildSectionList(String fontName) {
        addSectionLabel();
        addSectionList(fontName);

    }

    /**
     * The list shows Environment5.themeLabels. Index 0 is selected before the listener is
     * attached, so no theme is applied during construction, and single selection keeps
     * selectedSection meaningful.
     */
    protected void addSectionList(String fontName) {
        sectionList = new JList<>(Environment5.themeLabels);
        sectionList.setFont(new Font(fontName, Font.PLAIN, 12));
        sectionList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        sectionList.setSelectedIndex(0);
        sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sectionListener = createSectionListener();
        sectionList.addListSelectionListener(sectionListener);

        sharingPanel.add(sectionList, STRINGS[158]);
    }

    protected void addSectionLabel() {
        JLabel listLabel = new JLabel(Messages2.localize(STRINGS[59]));
        sharingPanel.add(listLabel, STRINGS[150]);
    }

    /**
     * The listener keeps the list from ever staying without a selection. It ignores reselection of
     * the theme already applied and schedules a theme reload for a new one.
     */
    protected ListSelectionListener createSectionListener() {
        return e -> {
            // Intermediate events during a mouse drag are skipped; only the final selection
            // counts.
            if (e.getValueIsAdjusting()) {
                return;
            }
            if (!updating) {
                dirty = true;
            }
            if (sectionList.getSelectedIndex() != -1) {
                // Reselecting the applied theme returns here, although dirty may already have been
                // set above.
                if (selectedSection == sectionList.getSelectedIndex()) {
                    return;
                }
                markDirty();
                selectedSection = sectionList.getSelectedIndex();
                // invokeLater runs the theme reload after this listener returns, not while the
                // list is still dispatching the selection event.
                SwingUtilities.invokeLater(this::reloadLookAndFeel);
            } else {
                // A cleared selection, for example from selectMatchingItem with no match, is put
                // back on the last applied theme.
                sectionList.setSelectedIndex(selectedSection);
            }
        };
    }

    /**
     * Apply saves and closes through closeDialog(true), and Cancel goes through confirmClose.
     * Apply is the root pane's default button, so Enter also triggers it. The bar is added to the
     * content pane directly, outside the tabs.
     */
    private JButton buildButtonBar(String fontName) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(null);
        buttonPanel.setBounds(0, 513, 589, 37);

        JButton apply = new JButton(Messages2.localize(STRINGS[93]));
        apply.setIcon(IconLoader.load(STRINGS[119], STRINGS[25], 24));
        apply.setFont(new Font(fontName, Font.BOLD, 11));
        apply.addActionListener(e -> closeDialog(true));

        JButton cancel = new JButton(Messages2.localize(STRINGS[166]));
        cancel.addActionListener(e -> confirmClose());

        buttonPanel.setLayout(new MigLayout("", STRINGS[151], STRINGS[81]));
        cancel.setIcon(IconLoader.load(STRINGS[119], STRINGS[13], 24));

        cancel.setActionCommand(STRINGS[12]);
        buttonPanel.add(cancel, STRINGS[103]);

        apply.setActionCommand(STRINGS[137]);

        buttonPanel.add(apply, STRINGS[89]);
        getRootPane().setDefaultButton(apply);
        getContentPane().add(buttonPanel, STRINGS[120]);
        return apply;
    }

    /**
     * Builds the advanced tab: display-size and spacing fields, mostly disabled, and a
     * LocaleSettingsPanel. None of these controls is read by loadSettings or saveSettings here.
     */
    private JPanel buildSystemTab() {
        JPanel advancedPanel = new JPanel();
        advancedPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[37]), Messages2.localize(STRINGS[144]), TitledBorder.LEADING, TitledBorder.TOP, null));
        advancedPanel.setLayout(new ItemBuilder().rowConstraints(STRINGS[154]).columnConstraints(STRINGS[79]).build());

        JRadioButton optimalWarpRadioButton = new JRadioButton(Messages2.localize(STRINGS[126]));
        optimalWarpRadioButton.setSelected(true);
        advancedPanel.add(optimalWarpRadioButton, STRINGS[97]);

        JRadioButton autoWarpRadioButton = new JRadioButton(Messages2.localize(STRINGS[160]));
        autoWarpRadioButton.setEnabled(false);
        advancedPanel.add(autoWarpRadioButton, STRINGS[117]);

        JLabel lblScreenWidth = new JLabel(Messages2.localize(STRINGS[10]));
        advancedPanel.add(lblScreenWidth, STRINGS[92]);

        JLabel lblX = new JLabel(STRINGS[14]);
        advancedPanel.add(lblX, STRINGS[26]);

        JTextField screenWidthTextField = new JTextField();
        screenWidthTextField.setEnabled(false);
        screenWidthTextField.setText("");
        screenWidthTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        screenWidthTextField.setColumns(10);
        advancedPanel.add(screenWidthTextField, STRINGS[177]);

        JLabel lblByHeight = new JLabel(STRINGS[125]);
        advancedPanel.add(lblByHeight, STRINGS[56]);

        JTextField heightField = new JTextField();
        heightField.setEnabled(false);
        heightField.setText("");
        heightField.setHorizontalAlignment(SwingConstants.RIGHT);
        heightField.setColumns(10);
        advancedPanel.add(heightField, STRINGS[110]);

        JLabel lblNodeSpacing = new JLabel(STRINGS[108]);
        advancedPanel.add(lblNodeSpacing, STRINGS[83]);

        JTextField spacingField = new JTextField();
        spacingField.setEnabled(false);
        spacingField.setText("");
        spacingField.setHorizontalAlignment(SwingConstants.RIGHT);
        spacingField.setColumns(10);
        advancedPanel.add(spacingField, STRINGS[98]);

        JCheckBox ignoreDirtyCheckBox = new JCheckBox(Messages2.localize(STRINGS[180]));
        ignoreDirtyCheckBox.setEnabled(false);
        advancedPanel.add(ignoreDirtyCheckBox, STRINGS[147]);

        advancedPanel.add(new LocaleSettingsPanel(), STRINGS[8]);

        return advancedPanel;
    }


    /**
     * Maps the selected button to host mode 48 (none), 16 (single) or 32 (multi), and returns
     * early when the host already has that mode. The change takes effect at once rather than on
     * Apply, and loadSettings does not undo it on cancel.
     */
    public void onModeChanged(ActionEvent e) {
        if (radioNone.isSelected()) {
            if (host.getDisplayMode() != 48) {
                host.setDisplayMode(48);
            } else {
                return;
            }
        } else if (radioSingle.isSelected()) {
            if (host.getDisplayMode() != 16) {
                host.setDisplayMode(16);
            } else {
                return;
            }
        } else {
            if (host.getDisplayMode() != 32) {
                host.setDisplayMode(32);
            } else {
                return;
            }
        }

        // The new mode is also pushed to AppContext before the host refreshes and clears its
        // cache.
        AppContext.setMode(host.getDisplayMode());
        host.beginRefresh();
        host.clearCache();

        String theme = Environment5.getTheme();
        // Switches to themeNames[8] and back to the theme read just before, so the current theme
        // is applied again under the new mode.
        Environment5.setTheme(Environment5.themeNames[8]);

        Environment5.setTheme(theme);
        host.repaintAll();
        SwingUtilities.updateComponentTreeUI(host.getRootComponent());
        markDirty();
    }


    /**
     * Takes the dialog off the workspace before the window is released.
     */
    @Override
    public void dispose() {
        host.getWorkspace().unregister(this);
        super.dispose();
    }

    /**
     * The workspace knows about the dialog only while it is shown: showing registers it and hiding
     * unregisters it, and the Swing call follows in both cases.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            host.getWorkspace().register(this);
        } else {
            host.getWorkspace().unregister(this);
        }
        super.setVisible(b);
    }

    /**
     * Ignored while fields are being filled. Otherwise Apply is enabled straight away without
     * running the path checks; only applyChanges takes validity into account.
     */
    public void markDirty() {
        if (updating) {
            return;
        }
        dirty = true;
        if (applyButton != null) {
            applyButton.setEnabled(true);
        }
    }

    /**
     * Holds updating while it copies stored values into the fields, so their listeners do not mark
     * the dialog dirty. It clears dirty and the changed flags and disables Apply. Any exception is
     * logged, and refreshFields still runs afterwards to clear updating and revalidate.
     */
    public void loadSettings() {
        updating = true;

        Profile po = null;

        try {
            po = AppContext3.getInstance().getActiveProfile();
            try {
                dirty = false;
                localeChanged = false;
                pathChanged = false;
                applyButton.setEnabled(false);
                // originalLanguage is read from AppContext only the first time. Later loads, such
                // as after a cancel, keep the value set by the last successful save.
                if (originalLanguage.isEmpty()) {
                    originalLanguage = AppContext.getLanguageCode();
                }
            } catch (Exception e) {
                throw e;
            }

            currentLanguage = originalLanguage;
            downloadDirField.setText(settings.getDownloadPath(po));
            downloadDirField.setToolTipText(downloadDirField.getText());

            cacheCheckBox.setSelected(settings.isCacheEnabled());

            libraryDirField.setText(settings.getLibraryPath(po).toString());
            libraryDirField.setToolTipText(libraryDirField.getText());

            Document3 doc = AppContext2.getDocument();

            pathChooser.setPathText(doc.getPath().toString());

            String keyDir = settings.getKeyDir();
            // An empty key directory falls back to the default name. refreshFields, which runs
            // right after, sets this field again from getKeyDir() without that fallback.
            if (keyDir.isEmpty()) {
                keyDir = settings.getDefaultName();
            }
            keyDirField.setText(keyDir);

            enableCheckBox.setSelected(false);
            disableCheckBox.setSelected(false);


        } catch (Exception ex) {
            // A failure part-way leaves the fields filled up to that point; refreshFields below
            // then overwrites most of them from settings.
            Log.logger.error(Log.stackTrace(ex));
        }
        refreshFields();

    }


    /**
     * Returns true only when every validator passes and no directory error was collected. Values
     * already written to settings stay written even when false is returned after an error. A false
     * result keeps the dialog open.
     */
    private boolean saveSettings() {
        try {
            try {
                // The validators run before anything is written, so a failing sub-panel prevents
                // every change.
                if (!validateAll()) {
                    return false;
                }
            } catch (Exception e) {
                throw e;
            }
            String errorStr = "";
            String projectDirStr = Messages.format(STRINGS[63], new Object[]{});

            File downloadFile = new File(downloadDirField.getText());

            if (!downloadFile.exists()) {
                try {
                    downloadFile.mkdirs();
                } catch (Exception e) {
                    errorStr += "\n" + projectDirStr + downloadFile.getAbsolutePath();
                    Log.logger.error(errorStr);
                }
            }
            File libraryFile = new File(libraryDirField.getText());

            if (!libraryFile.exists()) {
                try {
                    libraryFile.mkdirs();
                } catch (Exception e) {
                    errorStr += "\n" + projectDirStr + libraryFile.getAbsolutePath();
                    Log.logger.error(errorStr);
                }
            }

            if (!libraryFile.exists()) {
                try {
                    libraryFile.mkdirs();
                } catch (Exception e) {
                    errorStr += "\n" + projectDirStr + libraryFile.getAbsolutePath();
                    Log.logger.error(errorStr);
                }
            }


            // The download path and cache flag are always written. The library path is written
            // only when settings do not fix it.
            try {
                settings.setDownloadDir(downloadDirField.getText());
                settings.setCacheEnabled(String.valueOf(cacheCheckBox.isSelected()));

                if (!settings.isLibraryFixed()) {
                    settings.setLibraryDir(libraryDirField.getText());
                }
            } catch (Exception e) {
                throw e;
            }


            // The key-check directory is handled only when its text differs, ignoring case, from
            // the stored path. A missing directory is created first, and the setting is updated
            // after creation succeeds.
            if (!keyDirCheckField.getText().equalsIgnoreCase(settings.getKeyCheckPath().toString())) {
                File keyCheckDir = new File(keyDirCheckField.getText());
                if (!keyCheckDir.exists()) {
                    try {
                        keyCheckDir.mkdirs();
                        settings.setKeyCheckDir(keyDirCheckField.getText());
                    } catch (Exception e) {
                        errorStr += "\n" + projectDirStr + "\n" + keyCheckDir.getAbsolutePath();
                        try {
                            Log.logger.error(errorStr);
                        } catch (Exception e1) {
                            throw e1;
                        }
                    }
                } else {
                    try {
                        settings.setKeyCheckDir(keyDirCheckField.getText());
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }


            // The auto-save flag is always written; the key directory only when it is not fixed.
            try {
                settings.setAutoSave(String.valueOf(autoSaveCheckBox.isSelected()));
                if (!settings.isKeyDirFixed()) {
                    settings.setKeyDir(keyDirField.getText());
                }
            } catch (Exception e) {
                throw e;
            }

            // Unlike the other directories, a changed secondary directory is never created. If it
            // does not exist, an error is collected and the stored value is kept.
            if (!secondaryDirField.getText().equalsIgnoreCase(settings.getSecondaryPath().toString())) {
                File secondaryDir = new File(secondaryDirField.getText());
                if (!secondaryDir.exists()) {
                    errorStr += "\n" + Messages.format(STRINGS[84], new Object[]{}) + "\n" + secondaryDir.getAbsolutePath();
                    try {
                        Log.logger.error(errorStr);
                    } catch (Exception e) {
                        throw e;
                    }
                } else {
                    try {
                        settings.setSecondaryDir(secondaryDirField.getText());
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }


            Workspace workspace = getHost().getWorkspace();
            try {
                workspace.setEnabledFlag(enableCheckBox.isSelected());
                workspace.setDisabledFlag(disableCheckBox.isSelected());
                // Refreshing originalLanguage from AppContext here gives closeDialog the value it
                // compares currentLanguage against right after this method returns.
                this.originalLanguage = AppContext.getLanguageCode();

                // Any collected error is shown in one dialog, one path per line, and the method
                // returns false.
                if (errorStr.isEmpty()) {
                    return true;
                } else {
                    JOptionPane.showMessageDialog(OptionsDialog2.this, errorStr, STRINGS[4], JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                throw e;
            }

        } catch (Throwable thrown) {
            throw thrown;
        }

        return false;
    }

    /**
     * With save, a failed saveSettings keeps the dialog open and sets DO_NOTHING_ON_CLOSE (0) so
     * the window's close box does not discard the edits. A successful save is followed by the
     * language, theme, tool tip and session updates, and then a settings save. Without save, the
     * stored values are reloaded. Either way, the dialog is disposed afterwards.
     */
    private void closeDialog(boolean save) {

        {
            if (save) {
                if (!saveSettings()) {
                    this.setDefaultCloseOperation(0);
                    return;
                }

                // The application language changes only when the combo selection differs from the
                // language that was in effect before.
                if (!currentLanguage.equals(originalLanguage)) {
                    AppContext.setLanguage(currentLanguage);
                }

                if (currentPath != null) {
                    settings.setPath(currentPath);
                }

                settings.setToolTipEnabled(toolTipCheckBox.isSelected());
                Profile po = AppContext3.getInstance().getActiveProfile();

                // The session store first handles the newly saved secondary path; only on SUCCESS
                // is it given basePath, the path from when the dialog was built.
                File db=settings.getSecondaryPath().toFile();
                App app = App.getInstance();
                activeSession = null;
                if (app != null) {
                    activeSession = app.getSessionStore();
                }
                if(activeSession!=null &&activeSession.handle(db)==OperationResult.SUCCESS){
                    activeSession.apply(basePath);
                }


                settings.save();


                // The active profile is read before the save and handed back to settings after it.
                settings.setProfile(po);
            } else {

                // Reloading puts every field back to the stored values before the dialog is
                // disposed.
                loadSettings();
            }

            dirty = false;
            dispose();
        }
    }

    /**
     * Starts from NO_OPTION (1), so a clean dialog closes without saving, which reloads the stored
     * values. A dirty dialog asks Yes/No/Cancel: Yes saves and closes, No reloads and closes,
     * Cancel keeps it open. Closing the question window returns CLOSED_OPTION, which matches no
     * case and leaves the dialog as it is.
     */
    final void confirmClose() {
        int n = 1;
        if (dirty) {
            String prompt = Messages2.localize(STRINGS[44]);

            n = JOptionPane.showConfirmDialog(
                    this,
                    prompt,
                    Messages2.localize(STRINGS[16]),
                    JOptionPane.YES_NO_CANCEL_OPTION);
        }
        switch (n) {
            case JOptionPane.YES_OPTION: {
                closeDialog(true);

                break;
            }
            case JOptionPane.NO_OPTION: {
                closeDialog(false);

                break;
            }
            // DO_NOTHING_ON_CLOSE (0) stops the window's close box from disposing the dialog after
            // the user chose to stay.
            case JOptionPane.CANCEL_OPTION: {
                this.setDefaultCloseOperation(0);

                break;
            }
            default:

                break;
        }

    }

    /**
     * Applies the theme at selectedSection and records its name in currentPath, which closeDialog
     * saves on Apply. It then refreshes the host and every displayable window, packs the dialog
     * and marks it dirty. Exceptions are logged at debug level, and the theme may stay half
     * applied.
     */
    public void reloadLookAndFeel() {
        try {
            // The switch to themeNames[8] comes before the selected index is applied.
            Environment5.setTheme(Environment5.themeNames[8]);
            Environment5.applyThemeIndex(selectedSection);
            //store current theme

            currentPath = Environment5.getTheme();
            host.beginRefresh();
            host.clearCache();
            host.repaintAll();
            SwingUtilities.updateComponentTreeUI(host.getRootComponent());
            // Windows other than the host's root are updated too, so dialogs already open, this
            // one included, take the new look.
            for (Window window : Window.getWindows()) {
                if (window.isDisplayable()) {
                    SwingUtilities.updateComponentTreeUI(window);
                }
            }
            pack();
            markDirty();

        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
            return;
        }
    }

    /**
     * getCellBounds returns null when there is no lead selection (index -1), so nothing scrolls in
     * that case.
     */
    public void scrollToLeadSelection(JList<?> list) {
        int i = list.getLeadSelectionIndex();
        Rectangle cellBounds = list.getCellBounds(i, i);
        if (cellBounds != null)
            list.scrollRectToVisible(cellBounds);
    }


    /**
     * A data change marks the dialog dirty without checking updating, then revalidates through
     * applyChanges.
     */
    @Override
    public void dataChanged(DataEvent e) {
        dirty = true;
        applyChanges();
    }

    /**
     * Sets the title and status text, fills every directory field and check box from settings, and
     * enables each path field only when settings do not fix it. It ends by clearing updating and
     * calling applyChanges, which does nothing until construction is finished.
     */
    private void refreshFields() {
        setTitle(Messages2.localize(STRINGS[32]));
        statusLabel.setText(Messages2.localize(STRINGS[129]));

        Profile profile = AppContext3.getInstance().getActiveProfile();
        nameField.setText(settings.getDefaultName());

        cacheField.setText(settings.getCacheDir(profile, false).toString());
        downloadDirField.setText(settings.getDownloadPath(profile));
        cacheCheckBox.setSelected(settings.isCacheEnabled());
        libraryDirField.setText(settings.getLibraryPath(profile).toString());

        // Fixed paths are shown but cannot be edited, matching the disabled browse buttons.
        libraryDirField.setEnabled(!settings.isLibraryFixed());

        keyDirCheckField.setText(settings.getKeyCheckPath().toString());
        keyDirCheckField.setEnabled(!settings.isKeyCheckFixed());
        keyDirCheckField.setToolTipText(keyDirCheckField.getText());

        autoSaveCheckBox.setSelected(settings.isAutoSave());
        keyDirField.setText(settings.getKeyDir());
        keyDirField.setEnabled(!settings.isKeyDirFixed());

        secondaryDirField.setText(settings.getSecondaryPath().toString());
        secondaryDirField.setEnabled(!settings.isSecondaryFixed());
        secondaryDirField.setToolTipText(secondaryDirField.getText());


        // Clearing updating here closes the window opened by loadSettings; the revalidation that
        // follows then counts.
        updating = false;
        applyChanges();


    }

    /**
     * Selects the combo entry for the active Messages2 language while updating is held, so any
     * listener fired by the selection cannot mark the dialog dirty. The applyChanges call inside
     * then only refreshes Apply from dirty.
     */
    private void applyLanguage() {
        updating = true;
        //name match the combo box
        String lang = Messages2.currentLocale().getLanguage();
        // An empty language from the current locale falls back to the STRINGS[34] entry, so the
        // combo always gets a value.
        if (lang.equals("")) {
            lang = STRINGS[34];
        }
        languageBox.selectLanguage(lang);
        applyChanges();
        updating = false;
    }

    /**
     * Goes through the overridden setVisible, which registers the dialog with the workspace, then
     * brings it to the front.
     */
    public void showDialog() {
        setVisible(true);
        toFront();
    }


    /**
     * Returns true for every event without inspecting it.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        return true;

    }
}
