/*
 * Builds and runs a tabbed settings dialog that edits the active document's display profile and a
 * group of static tuning values, and keeps the two in step. A static block fills a string table,
 * and every label, layout constraint and property key is read from it by index. The constructor
 * builds the tabs, then syncControls copies profile values into the sliders and radio buttons.
 * When the user changes a control, its listener calls pushToDocument, which walks the current
 * document down to the displayed image's profile and writes every control back to it. The shared
 * updating flag stops that write-back while values are loaded the other way. The static flags
 * array decides several branches; while it is non-null, those branches take their early-return
 * path.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog implements KeyHandler {
    /**
     * Index of the last selected tab. It is static, so all instances share it and a new dialog
     * reopens on the tab the user last chose, restored by updateTabVisibility.
     */
    private static int selectedTabIndex;

    /**
     * Shared array set in the static block and through setFlags. Code here only tests it for null,
     * which picks between two paths in several methods.
     */
    private static AppState[] flags;

    /**
     * Table of 165 strings built once by the static block. Labels, message keys, layout
     * constraints and property keys are all fetched from it by fixed index.
     */
    private static final String[] strings;

    static {
        // Entries fill strs in the order the chunks are read, and idx counts them. pos starts at
        // -1 because each pass first steps over the one-character length prefix of the chunk
        // before reading it.
        String[] strs = new String[165];
        int idx = 0;
        AppState[] initialFlags = new AppState[5];
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is held here, not read from the data, so the first
        // length-prefix character is skipped without being used.
        char chunkLength = ',';
        setFlags(initialFlags);
        int pos = -1;
        int key = 45;
        boolean lastBlock = false;

        // The string table is stored as length-prefixed chunks in two blocks;
        // every character is XOR-ed with the block key and a position-dependent value.
        while (true) {
            // Steps past the length character at pos, so the substring that follows covers exactly
            // chunkLength characters of payload.
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int counter = 0;
            do {
                int mask;
                // The mask repeats every seven characters, counted from the start of each chunk.
                // Each character is XOR-ed with key ^ mask, so the same data decodes differently
                // in each of the two blocks because their keys differ.
                switch (counter % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[counter] = (char) (chars[counter] ^ (key ^ mask));
                counter++;
            } while (counter < chars.length);
            // Interning means that equal entries are the same String object, which suits the
            // equals checks against display names and keys later on.
            strs[idx++] = new String(chars).intern();
            // After the payload, pos is at the next chunk's length character. If that is still
            // inside the data, it becomes the new chunkLength and the loop reads on.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // Once the second block's data is used up, the table is complete. The first time the
            // data runs out, the loop switches blocks instead of stopping.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own first chunk length and key, and resets pos
            // to -1 so the same skip-the-prefix step works again.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u001c';
            pos = -1;
            key = 121;
            lastBlock = true;
        }
        // selectedTabIndex starts at 0 here, so the first dialog opened shows the first tab.
        strings = strs;
        selectedTabIndex = 0;
    }

    // ------------------------------------------------------------
    // Layout and Size Management
    // ------------------------------------------------------------

    @Override
    public void doLayout() {
        // Sets the minimum size again on every layout pass, so the user can resize the dialog but
        // never below 430 by 450 pixels.
        this.setMinimumSize(new java.awt.Dimension(430, 450));
        super.doLayout();
    }

    // ------------------------------------------------------------
    // Instance Fields
    // ------------------------------------------------------------

    private static final long serialVersionUID = 1L;
    /**
     * Source of the App through getProfile and of the current document for pushToDocument. The
     * constructor rejects null, so later methods use it without a check (except pushToDocument and
     * refreshViews, which check anyway).
     */
    @NonNull
    private ParentWindow document;
    private JPanel contentPane;
    private JTabbedPane tabs;

    // ------------------------------------------------------------
    // Tab Panels and Controls
    // ------------------------------------------------------------

    private JPanel generalPanel;
    private JRadioButton metricRadio;
    private JRadioButton imperialRadio;
    private JRadioButton customRadio;
    private JPanel unitsPanel;
    private JPanel displayPanel;
    private JPanel unitsGroupPanel;
    private JPanel dimensionsPanel;
    private JPanel sizePanel;
    private JPanel panelTab;
    private ActionsPanel actionsPanel;
    private JPanel customPanel;
    private FontComboBox styleCombo;
    private JCheckBox checkBoxB;
    private JCheckBox checkBoxA;
    private JComboBox<Object> unitCombo;
    private JSlider widthSlider;
    private JSlider heightSlider;
    private JSlider depthSlider;
    private JSlider spacingSlider;
    private JSlider scaleSlider;
    private JSlider lengthSlider;
    private JSlider heightSpinSlider;
    private JSlider fontSizeSlider;
    private JSlider fontStyleSlider;
    private JSlider fontDepthSlider;
    JSlider poolStatusSlider;
    private JSlider hiddenPoolSlider;
    private JSlider hiddenExtraSlider;
    JSlider taskCountSlider;
    JSlider limitSlider;
    JSlider rateSlider;

    // ------------------------------------------------------------
    // State
    // ------------------------------------------------------------

    private boolean updating = false;


    /**
     * Closes the dialog when Escape is pressed. It is a field initializer, so it is already set
     * when the constructor registers it on the root pane.
     */
    private ActionListener escapeListener = event -> dispose();

    // ------------------------------------------------------------
    // Color Dialog
    // ------------------------------------------------------------

    private ColorDialog colorDialog;
    private JLabel label;

    /**
     * Every call needs document to be set, which the constructor guarantees.
     */
    @NonNull
    App getProfile() {
        return this.document.getApp();
    }

    /**
     * Builds all tabs, loads the current values and picks the tab to show. Any exception during
     * setup is logged and the dialog object is still returned, possibly with fewer tabs or
     * controls.
     */
    public SettingsDialog(JFrame frame, @NonNull ParentWindow document) {
        super(frame);

        // requireNonNull throws a NullPointerException carrying strings[108] as its message, so
        // construction fails before any UI is built.
        this.document = Objects.requireNonNull(document, strings[108]);

        // TOOLKIT_EXCLUDE keeps this dialog usable while other modal dialogs in the application
        // are open.
        this.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever
        // child control has focus.
        getRootPane().registerKeyboardAction(escapeListener, escapeStroke, 2);

        try {
            this.setSize(437, 500);
            this.setLocationRelativeTo(document.getOwner());
            this.setTitle(Messages2.get(strings[65]));
            // 2 is DISPOSE_ON_CLOSE, so closing the window runs the dispose override, which also
            // unregisters the key handler.
            this.setDefaultCloseOperation(2);
            this.setResizable(true);

            this.contentPane = new JPanel();
            this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
            this.contentPane.setLayout(new BorderLayout(0, 0));
            this.setContentPane(this.contentPane);

            // 1 is JTabbedPane.TOP, which places the tab strip above the content.
            this.tabs = new JTabbedPane(1);
            this.tabs.setBorder(null);
            this.contentPane.add(this.tabs, strings[32]);


            // These three radio buttons and unitsPanel are created before buildGeneralTab because
            // that method adds them to its panels and groups them.
            this.metricRadio = new JRadioButton(Messages2.get(strings[51]));
            this.imperialRadio = new JRadioButton(Messages2.get(strings[17]));
            this.customRadio = new JRadioButton(Messages2.get(strings[146]));
            this.unitsPanel = new JPanel();
            this.unitsPanel.setBorder(null);

            this.buildGeneralTab();

            this.buildSecondTab();

            // The view, cloud, settings, plugin and debug tabs are added only when the
            // TOUCH_SCREEN format is off, so the tab count and the meaning of each index depend on
            // that setting.
            if (!ExportFormat.TOUCH_SCREEN.isEnabled()) {
                this.addViewTab();
                this.addCloudTab();
                this.addSettingsPanelTab();
                this.addPluginTab();
                this.addDebugTab();
            }

            // The panel tab and the actions tab are always added, last, after whatever conditional
            // tabs were built.
            this.addPanelTab();
            this.addOtherTab();

            // The listener is attached only after all tabs exist, so adding tabs during setup does
            // not overwrite the remembered selectedTabIndex.
            this.tabs.addChangeListener(this::onTabChanged);

            // Loads values into the controls while updating is set. This has to happen before
            // updateTabVisibility, which reads the radio selection that this call may change.
            this.syncControls();

            // Shows or hides the metric and imperial sub-panels to match the radio selection, then
            // restores the remembered tab.
            this.updateTabVisibility();
        } catch (Exception e) {
            // Setup errors are logged at error level and not rethrown, so the caller still
            // receives a dialog.
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Returns a colour chooser with an empty preview panel and without the chooser panels whose
     * display names match five entries in the string table. Any other panels are kept.
     */
    public static JColorChooser createColorChooser() {
        JColorChooser chooser = new JColorChooser();
        chooser.setPreviewPanel(new JPanel());

        AbstractColorChooserPanel[] panels = chooser.getChooserPanels();

        for (AbstractColorChooserPanel panel : panels) {

            String name = panel.getDisplayName();
            // Each case first matches on the name's hash and then confirms with equals. When the
            // hash matches but the text does not, continue moves to the next panel and leaves this
            // one in place.
            switch (name.hashCode()) {

                case 71841:
                    if (!name.equals(strings[142])) {
                        continue;
                    }
                    chooser.removeChooserPanel(panel);
                    break;
                case 71851:
                    if (!name.equals(strings[139])) {
                        continue;
                    }
                    chooser.removeChooserPanel(panel);
                    break;
                case 83373:
                    if (!name.equals(strings[140])) {
                        continue;
                    }
                    chooser.removeChooserPanel(panel);
                    break;
                case 83383:
                    if (!name.equals(strings[133])) {
                        continue;
                    }
                    chooser.removeChooserPanel(panel);
                    break;
                case 2072828:
                    if (!name.equals(strings[24])) {
                        continue;
                    }
                    chooser.removeChooserPanel(panel);
                    break;
                default:
                    break;
            }
        }
        return chooser;
    }

    /**
     * Builds the first tab: a units group whose three radio buttons switch between two sub-panels,
     * size sliders, display controls, and a dimensions box. Each slider's listener and label
     * formatter is attached where the slider is created.
     */
    private void buildGeneralTab() {


        this.generalPanel = new JPanel();
        this.generalPanel.setBorder(null);
        this.tabs.addTab(Messages2.get(strings[82]), null, this.generalPanel, null);
        this.generalPanel.setLayout(new MigLayout(strings[132], strings[154], strings[118]));


        this.unitsGroupPanel = new JPanel();
        // Etched style 0 is RAISED. Title justification 4 and position 2 are LEADING and TOP.
        this.unitsGroupPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Messages2.get(strings[10]), 4, 2, null));
        this.generalPanel.add(this.unitsGroupPanel, strings[106]);
        this.unitsGroupPanel.setLayout(new MigLayout("", strings[90], strings[47]));


        this.unitsGroupPanel.add(this.unitsPanel, strings[155]);

        // The group makes the three unit radio buttons mutually exclusive. Metric is preselected
        // until syncControls reads the document.
        ButtonGroup unitsGroup = new ButtonGroup();
        this.unitsPanel.setLayout(new MigLayout(strings[45], strings[125], strings[11]));
        this.unitsPanel.add(this.metricRadio, strings[6]);
        this.metricRadio.setSelected(true);
        unitsGroup.add(this.metricRadio);
        this.unitsPanel.add(this.imperialRadio, strings[8]);
        unitsGroup.add(this.imperialRadio);
        this.unitsPanel.add(this.customRadio, strings[117]);
        unitsGroup.add(this.customRadio);

        this.customPanel = new JPanel();
        this.unitsGroupPanel.add(this.customPanel, strings[93]);
        this.customPanel.setBorder(new EtchedBorder(1, null, null));
        this.customPanel.setLayout(new MigLayout("", strings[72], strings[53]));

        JLabel widthLabel = new JLabel(Messages2.get(strings[144]));
        this.customPanel.add(widthLabel, strings[50]);
        widthLabel.setToolTipText(Messages2.get(strings[54]));

        // The range comes from Profile's width limits. The label formatter treats each tick as one
        // centimetre, and writeSettings converts the same value to metres.
        this.widthSlider = new JSlider(Profile.minWidth(), Profile.maxWidth());
        this.widthSlider.addChangeListener(new WidthListener(this));
        FormRows.installSliderUI(this.widthSlider, width -> {
            UnitConverter cmConverter = new UnitConverter(LengthUnit.CENTIMETRE, width);
            return cmConverter.format(0);
        });
        this.customPanel.add(this.widthSlider, strings[49]);


        JLabel unitLabel = new JLabel(Messages2.get(strings[77]));
        this.customPanel.add(unitLabel, strings[164]);


        this.unitCombo = new JComboBox<>();
        this.customPanel.add(this.unitCombo, strings[114]);
        this.unitCombo.addItem(Messages2.get(strings[83]));
        this.unitCombo.addItem(Messages2.get(strings[61]));
        this.unitCombo.addActionListener(event -> this.pushToDocument());


        this.sizePanel = new JPanel();
        this.unitsGroupPanel.add(this.sizePanel, strings[147]);
        this.sizePanel.setBorder(null);
        this.sizePanel.setLayout(new MigLayout("", strings[115], strings[121]));

        JCheckBox checkBox1 = new JCheckBox(Messages2.get(strings[64]));
        // This checkbox is disabled and has no listener, so it has no effect.
        checkBox1.setEnabled(false);
        this.sizePanel.add(checkBox1, strings[101]);


        JCheckBox checkBox2 = new JCheckBox(Messages2.get(strings[88]));
        checkBox2.setEnabled(true);
        checkBox2.setSelected(WalkMode.isEnabled());
        this.sizePanel.add(checkBox2, strings[137]);
        // Writes straight to WalkMode when clicked, without going through pushToDocument or the
        // updating guard.
        checkBox2.addActionListener(event -> WalkMode.setEnabled(checkBox2.isSelected()));


        JLabel lengthLabel = new JLabel(Messages2.get(strings[55]));
        lengthLabel.setToolTipText(Messages2.get(strings[145]));
        this.sizePanel.add(lengthLabel, strings[102]);


        // Ticks are tenths of a metre, so 10..300 covers 1.0 to 30.0 m. For example, 25 ticks
        // shows as 2.5 m here, and writeSettings stores 2.5 m as well.
        this.lengthSlider = new JSlider(10, 300);
        this.lengthSlider.addChangeListener(new LengthListener(this));
        FormRows.installSliderUI(this.lengthSlider, ticks -> {
            UnitConverter meterConverter = new UnitConverter(LengthUnit.METRE, ticks * 0.1F);
            return meterConverter.format(1);
        });
        this.sizePanel.add(this.lengthSlider, strings[7]);


        JLabel heightSpinLabel = new JLabel(Messages2.get(strings[12]));
        heightSpinLabel.setToolTipText(Messages2.get(strings[91]));
        this.sizePanel.add(heightSpinLabel, strings[163]);


        // Ticks are whole metres from 0 to 40. writeSettings passes the value through unchanged as
        // the profile thickness.
        this.heightSpinSlider = new JSlider(0, 40);
        this.heightSpinSlider.addChangeListener(new HeightSpinListener(this));
        FormRows.installSliderUI(this.heightSpinSlider, ticks -> {
            UnitConverter meterConverter = new UnitConverter(LengthUnit.METRE, ticks);
            return meterConverter.format(1);
        });
        this.sizePanel.add(this.heightSpinSlider, strings[150]);


        this.displayPanel = new JPanel();
        this.displayPanel.setBorder(new EtchedBorder(1, null, null));
        this.unitsGroupPanel.add(this.displayPanel, strings[40]);
        this.displayPanel.setLayout(new MigLayout("", strings[58], strings[74]));


        // Choosing a font pushes the whole set of settings to the document, not just the style.
        this.styleCombo = new FontComboBox();
        this.styleCombo.setEditable(false);
        this.styleCombo.setFontName(strings[116]);
        this.styleCombo.setSelectedIndex(0);
        this.styleCombo.setFont(new Font(strings[94], 1, 12));
        this.styleCombo.addActionListener(event -> {
            pushToDocument();
        });
        this.displayPanel.add(this.styleCombo, strings[112]);


        this.checkBoxA = new JCheckBox(Messages2.get(strings[86]));
        this.checkBoxA.addChangeListener(new CheckBoxAListener(this));
        this.displayPanel.add(this.checkBoxA, strings[28]);

        this.checkBoxB = new JCheckBox(Messages2.get(strings[80]));
        // 11 is SwingConstants.TRAILING, so the box sits at the trailing edge of its cell.
        this.checkBoxB.setHorizontalAlignment(11);
        this.checkBoxB.addChangeListener(new CheckBoxBListener(this));
        this.displayPanel.add(this.checkBoxB, strings[59]);

        // Added to the layout but hidden, with no listener attached.
        JCheckBox checkBox3 = new JCheckBox(Messages2.get(strings[1]));
        this.displayPanel.add(checkBox3, strings[4]);
        checkBox3.setVisible(false);

        JLabel scaleLabelHint = new JLabel(Messages2.get(strings[67]));
        scaleLabelHint.setToolTipText(Messages2.get(strings[21]));
        this.displayPanel.add(scaleLabelHint, strings[57]);

        // Each tick stands for 10 cm, so 1..100 covers 10 cm to 10 m. For example, 15 ticks gives
        // 150 cm, which writeSettings stores as 1.5 m.
        this.scaleSlider = new JSlider(1, 100);
        this.scaleSlider.addChangeListener(new ScaleListener(this));
        FormRows.installSliderUI(this.scaleSlider, ticks -> {
            UnitConverter cmConverter = new UnitConverter(LengthUnit.CENTIMETRE, ticks * 10);
            return cmConverter.format(0);
        });
        this.displayPanel.add(this.scaleSlider, strings[104]);

        // Only the metric button passes true, so the custom and imperial buttons both clear metric
        // mode on the document. updateTabVisibility then shows the sub-panel that matches.
        this.customRadio.addActionListener(event -> this.onSelectionChanged(false));

        this.imperialRadio.addActionListener(event -> this.onSelectionChanged(false));

        this.metricRadio.addActionListener(event -> this.onSelectionChanged(true));

        this.dimensionsPanel = new JPanel();
        this.dimensionsPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Messages2.get(strings[18]), 4, 2, null));
        this.generalPanel.add(this.dimensionsPanel, strings[19]);
        this.dimensionsPanel.setLayout(new MigLayout("", strings[123], strings[107]));

        JLabel heightLabel = new JLabel(Messages2.get(strings[148]));
        heightLabel.setToolTipText(Messages2.get(strings[128]));
        this.dimensionsPanel.add(heightLabel, strings[57]);

        // This local label shares its name with the heightSlider field. From here down to the end
        // of this method, the field is reached only through this.
        JLabel heightSlider = new JLabel(Messages2.get(strings[14]));
        heightSlider.setHorizontalAlignment(2);
        this.dimensionsPanel.add(heightSlider, strings[50]);
        heightSlider.setToolTipText(Messages2.get(strings[103]));

        // Ticks are centimetres from 20 to 250, stored as metres in writeSettings and rounded back
        // from metres in syncControls.
        this.heightSlider = new JSlider(20, 250);
        FormRows.installSliderUI(this.heightSlider, ticks -> {
            UnitConverter cmConverter = new UnitConverter(LengthUnit.CENTIMETRE, ticks);
            return cmConverter.format(0);
        });
        this.dimensionsPanel.add(this.heightSlider, strings[49]);
        this.heightSlider.addChangeListener(new HeightListener(this));

        // Ticks are centimetres from 1 to 10, so 3 ticks is stored as 0.03 m.
        this.depthSlider = new JSlider(1, 10);
        FormRows.installSliderUI(this.depthSlider);
        this.dimensionsPanel.add(this.depthSlider, strings[76]);
        this.depthSlider.addChangeListener(new DepthListener(this));

        JLabel depthLabel = new JLabel(Messages2.get(strings[92]));
        depthLabel.setToolTipText(Messages2.get(strings[134]));
        this.dimensionsPanel.add(depthLabel, strings[89]);

        // Each tick stands for 200 cm. For example, 3 ticks gives 600 cm, stored as 6 m, and
        // syncControls maps 6 m back to 600 / 200 = 3.
        this.spacingSlider = new JSlider(1, 10);
        FormRows.installSliderUI(this.spacingSlider);
        this.spacingSlider.addChangeListener(new SpacingListener(this));

        this.dimensionsPanel.add(this.spacingSlider, strings[122]);

        this.generalPanel.setBounds(0, 0, 425, 500);
    }

    /**
     * Stores the index in the shared static field so later dialogs reopen on this tab. It also
     * validates the new tab so a tab laid out while hidden picks up its current size.
     */
    private void onTabChanged(ChangeEvent event) {
        Component tab = this.tabs.getSelectedComponent();
        selectedTabIndex = this.tabs.getSelectedIndex();
        if (null != tab) {
            tab.validate();
        }
    }

    /**
     * Runs for each click on a unit radio button. The visible sub-panel changes first, the
     * document's mode flags are set next, and then all controls are pushed. When the custom button
     * is selected, metricMode and the imperial flag are both false.
     */
    private void onSelectionChanged(boolean metricMode) {

        this.updateTabVisibility();

        this.document.setMetricMode(metricMode);
        this.document.setImperialMode(this.imperialRadio.isSelected());
        this.pushToDocument();
    }


    /**
     * Builds the second tab: a memory group with limit and rate sliders, the display-mode radio
     * buttons, a hidden font panel, and the pool and task sliders. Only some of these sliders get
     * listeners.
     */
    private void buildSecondTab() {

        JPanel perfPanel = new JPanel();
        this.tabs.addTab(Messages2.get(strings[15]), null, perfPanel, null);
        perfPanel.setLayout(new MigLayout(strings[138], strings[109], strings[97]));

        JPanel spacer = new JPanel();
        perfPanel.add(spacer, strings[151]);

        JPanel memoryPanel = new JPanel();
        memoryPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Messages2.get(strings[68]), 4, 2, null));
        perfPanel.add(memoryPanel, strings[141]);
        memoryPanel.setLayout(new MigLayout("", strings[25], strings[75]));

        JLabel memLabel = new JLabel(Messages2.get(strings[66]));
        memLabel.setToolTipText(Messages2.get(strings[5]));
        memoryPanel.add(memLabel, strings[135]);

        JLabel memSlider = new JLabel(Messages2.get(strings[119]));
        memSlider.setToolTipText(Messages2.get(strings[46]));
        memSlider.setHorizontalAlignment(2);
        memoryPanel.add(memSlider, strings[22]);

        // The upper bounds come from Settings at build time. loadFromDocument clamps stored values
        // to the same bounds before setting them.
        this.limitSlider = new JSlider(1, Settings.getActiveLimit());
        FormRows.installSliderUI(this.limitSlider, mbTicks2 -> {
            UnitConverter mb = new UnitConverter(LengthUnit.METRE, mbTicks2);
            return mb.format(0);
        });
        this.limitSlider.addChangeListener(new LimitSliderListener(this));
        memoryPanel.add(this.limitSlider, strings[42]);

        this.rateSlider = new JSlider(1, Settings.getActiveRate());
        FormRows.installSliderUI(this.rateSlider, mbTicks -> {
            UnitConverter mb = new UnitConverter(LengthUnit.METRE, mbTicks);
            return mb.format(0);
        });
        this.rateSlider.addChangeListener(new RateSliderListener(this));
        memoryPanel.add(this.rateSlider, strings[87]);

        JPanel displayModePanel = new JPanel();
        perfPanel.add(displayModePanel, strings[149]);
        displayModePanel.setLayout(new MigLayout("", strings[29], strings[127]));

        // The display mode is read from the profile's properties under the key strings[43].
        // DEFAULT is used when there are no properties or the key is missing.
        PropertyMap props = this.getProfile().getProperties();
        DisplayMode disp = DisplayMode.DEFAULT;
        if (props != null) {
            String tkn = props.getOrDefault(strings[43], DisplayMode.DEFAULT.toString());
            disp = DeviceInfo.parseMode(tkn);
        }
        // Premium status comes from the album's account. When there is no account, the user counts
        // as non-premium.
        boolean pro = false;
        Album am = AppContext2.getAlbum();
        if (am.getAccount() != null) {
            pro = am.getAccount().isPremium();
        }
        // A non-premium user cannot keep either site-local-areas mode. The stored mode falls back
        // to DEFAULT, and the matching buttons are disabled below.
        if (!pro && (disp == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || disp == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
            disp = DisplayMode.DEFAULT;
        }

        JLabel displayHint = new JLabel(Messages2.get(strings[78]));

        displayModePanel.add(displayHint, strings[48]);

        if (!pro) {
            displayHint.setText(Messages2.get(strings[161]));
        }

        // The array maps mode indexes to buttons: index 1 is buttons[0] and index 4 is buttons[3].
        JRadioButton[] buttons = new JRadioButton[4];

        JRadioButton button1 = new JRadioButton(Messages2.get(strings[152]));
        displayModePanel.add(button1, strings[105]);
        button1.setEnabled(true);
        buttons[0] = button1;

        JRadioButton button2 = new JRadioButton(Messages2.get(strings[9]));
        displayModePanel.add(button2, strings[136]);
        button2.setEnabled(true);
        buttons[1] = button2;


        JRadioButton button3 = new JRadioButton(Messages2.get(strings[20]));
        displayModePanel.add(button3, strings[120]);
        // The third and fourth modes can be chosen only by premium users.
        button3.setEnabled(pro);
        buttons[2] = button3;

        JRadioButton button4 = new JRadioButton(Messages2.get(strings[157]));
        displayModePanel.add(button4, strings[143]);
        button4.setEnabled(pro);
        buttons[3] = button4;

        ButtonGroup displayModeGroup = new ButtonGroup();
        displayModeGroup.add(button1);
        displayModeGroup.add(button2);
        displayModeGroup.add(button3);
        displayModeGroup.add(button4);

        // getIndex is 1-based here. An index of 0 leaves no button selected, and index 3 selects
        // buttons[2]. These buttons have no listeners, so a choice is not written back from this
        // method.
        if (disp.getIndex() > 0) {
            buttons[disp.getIndex() - 1].setSelected(true);
        }


        JPanel fontPanel = new JPanel();
        // A null layout places every child with setBounds. The whole panel is hidden right after
        // it is added, so none of its controls appear.
        fontPanel.setLayout(null);
        fontPanel.setBorder(new TitledBorder(new EtchedBorder(1, null, null), Messages2.get(strings[62]), 4, 2, null));
        perfPanel.add(fontPanel, strings[113]);
        fontPanel.setVisible(false);

        JLabel styleHint = new JLabel(Messages2.get(strings[71]));
        styleHint.setToolTipText(Messages2.get(strings[30]));
        styleHint.setBounds(10, 77, 64, 14);
        fontPanel.add(styleHint);

        FontComboBox styleCombo = new FontComboBox();
        styleCombo.setSelectedIndex(0);
        styleCombo.setFontName(strings[23]);
        styleCombo.setFont(new Font(strings[73], 1, 12));
        styleCombo.setEditable(false);
        styleCombo.setBounds(10, 20, 218, 20);
        fontPanel.add(styleCombo);

        JCheckBox boldCheck = new JCheckBox(Messages2.get(strings[156]));
        boldCheck.setBounds(253, 20, 58, 23);
        fontPanel.add(boldCheck);

        JCheckBox italicCheck = new JCheckBox(Messages2.get(strings[130]));
        italicCheck.setHorizontalAlignment(11);
        italicCheck.setBounds(313, 20, 70, 23);
        fontPanel.add(italicCheck);

        JLabel sizeLabel = new JLabel(Messages2.get(strings[81]));
        sizeLabel.setToolTipText(Messages2.get(strings[0]));
        sizeLabel.setBounds(10, 54, 55, 14);
        fontPanel.add(sizeLabel);

        this.fontSizeSlider = new JSlider(1, 100);
        this.fontSizeSlider.setBounds(70, 51, 330, 20);
        FormRows.installSliderUI(this.fontSizeSlider);
        fontPanel.add(this.fontSizeSlider);

        this.fontStyleSlider = new JSlider(1, 30);
        this.fontStyleSlider.setBounds(70, 74, 330, 20);
        FormRows.installSliderUI(this.fontStyleSlider);
        fontPanel.add(this.fontStyleSlider);

        this.fontDepthSlider = new JSlider(1, 10);
        this.fontDepthSlider.setBounds(70, 97, 330, 20);
        FormRows.installSliderUI(this.fontDepthSlider);
        fontPanel.add(this.fontDepthSlider);

        JLabel dpiLabel = new JLabel(Messages2.get(strings[126]));
        dpiLabel.setToolTipText(Messages2.get(strings[153]));
        dpiLabel.setBounds(10, 100, 64, 14);
        fontPanel.add(dpiLabel);

        JSlider dpiSlider = new JSlider(1, 100);
        dpiSlider.setBounds(70, 120, 330, 20);
        fontPanel.add(dpiSlider);
        FormRows.installSliderUI(dpiSlider);

        JLabel styleIdLabel = new JLabel(Messages2.get(strings[69]));
        styleIdLabel.setBounds(10, 123, 64, 14);
        fontPanel.add(styleIdLabel);
        styleIdLabel.setToolTipText(Messages2.get(strings[60]));

        // Also uses absolute bounds. The task-count row at y=27 sits above the pool-status row at
        // y=50.
        JPanel poolPanel = new JPanel();
        poolPanel.setLayout(null);
        poolPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), Messages2.get(strings[3]), 4, 2, null));
        perfPanel.add(poolPanel, strings[131]);

        JLabel poolStatusHint = new JLabel(Messages2.get(strings[98]));
        poolStatusHint.setToolTipText(Messages2.get(strings[37]));
        poolStatusHint.setHorizontalAlignment(2);
        poolStatusHint.setBounds(10, 53, 58, 14);
        poolPanel.add(poolStatusHint);

        this.poolStatusSlider = new JSlider(1, 100);
        this.poolStatusSlider.setBounds(70, 50, 330, 20);
        FormRows.installSliderUI(this.poolStatusSlider);
        poolPanel.add(this.poolStatusSlider);
        this.poolStatusSlider.addChangeListener(new PoolStatusSliderListener(this));

        // Made visible and then hidden again after it is added. The final state is hidden and
        // disabled, and like hiddenExtraSlider it has no listener.
        this.hiddenPoolSlider = new JSlider(1, 10);
        this.hiddenPoolSlider.setEnabled(false);
        this.hiddenPoolSlider.setVisible(true);
        this.hiddenPoolSlider.setBounds(70, 73, 330, 20);
        FormRows.installSliderUI(this.hiddenPoolSlider);
        poolPanel.add(this.hiddenPoolSlider);
        this.hiddenPoolSlider.setVisible(false);

        this.hiddenExtraSlider = new JSlider(1, 10);
        this.hiddenExtraSlider.setEnabled(false);
        this.hiddenExtraSlider.setVisible(true);
        this.hiddenExtraSlider.setBounds(70, 96, 330, 20);
        FormRows.installSliderUI(this.hiddenExtraSlider);
        poolPanel.add(this.hiddenExtraSlider);
        this.hiddenExtraSlider.setVisible(false);

        JLabel taskCountLabel = new JLabel(Messages2.get(strings[99]));
        taskCountLabel.setToolTipText(Messages2.get(strings[100]));
        taskCountLabel.setHorizontalAlignment(2);
        taskCountLabel.setBounds(10, 30, 58, 14);
        poolPanel.add(taskCountLabel);

        this.taskCountSlider = new JSlider(1, 100);
        this.taskCountSlider.setVisible(true);
        FormRows.installSliderUI(this.taskCountSlider);
        this.taskCountSlider.setBounds(70, 27, 330, 20);
        poolPanel.add(this.taskCountSlider);
        this.taskCountSlider.addChangeListener(new TaskCountSliderListener(this));
    }

    /**
     * Adds the 3D view tab only when that format is on and the App's quality level passes the
     * VERY_LOW check. Otherwise the tab is left out and the later tab indexes shift down.
     */
    private void addViewTab() {
        if (!ExportFormat.view3D.isEnabled()) return;
        if (Quality.VERY_LOW.isAtLeast(this.getProfile().getQualityLevel())) return;
        SettingsPanel3 view = new SettingsPanel3(this.document);
        this.tabs.addTab(Messages2.get(strings[158]), null, view, null);
    }

    /**
     * Always added, after any of the optional tabs that were enabled.
     */
    private void addPanelTab() {
        this.panelTab = this.createPanelContent();
        this.tabs.addTab(Messages2.get(strings[16]), null, this.panelTab, null);

    }

    private void addOtherTab() {
        this.actionsPanel = this.createActionsPanel();
        this.tabs.addTab(Messages2.get(strings[39]), null, this.actionsPanel, null);

    }

    /**
     * Needs at least one of the two formats to be on. If building the device panel throws, the
     * error is logged and no tab is added. This tab's title is the raw table entry, not a message
     * lookup.
     */
    private void addCloudTab() {
        if (!(ExportFormat.DEMOL_VIEW.isEnabled()) && !(ExportFormat.CloudSegmentation.isEnabled())) {
            return;
        }
        try {
            OpenClDevicePanel pz = new OpenClDevicePanel();
            this.tabs.addTab(strings[70], null, this.wrapInScrollPane(pz), null);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * If the factory returns null, the tab is still added with an empty panel. An exception leaves
     * the tab out and is logged.
     */
    private void addPluginTab() {
        if (!ExportFormat.anyEnabled(ExportFormat.ObjectConstruction, ExportFormat.DebugMode, ExportFormat.AutoDetection)) {
            return;
        }
        try {
            JComponent content = ComponentFactory.create(Environment.getInstance());
            JPanel panel = new JPanel();
            panel.setLayout(new MigLayout(strings[44], strings[41], strings[159]));
            if (null != content) panel.add(content);

            this.tabs.addTab(strings[124], null, panel, null);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Also records the panel in colorDialog, which closeColorDialog uses later. When neither
     * format is on, the field stays null.
     */
    private void addDebugTab() {
        if (!ExportFormat.POCFeatures.isEnabled() && !ExportFormat.DebugMode.isEnabled()) {
            return;
        }

        this.colorDialog = this.createColorOptionsPanel();
        this.tabs.addTab(Messages2.get(strings[96]), null, this.colorDialog, null);
    }

    private void addSettingsPanelTab() {

        SettingsPanel settingsPanel = new SettingsPanel();
        this.tabs.addTab(Messages2.get(strings[33]), null, this.wrapInScrollPane(settingsPanel), null);
    }

    /**
     * 31 is HORIZONTAL_SCROLLBAR_NEVER and 20 is VERTICAL_SCROLLBAR_AS_NEEDED, so wrapped panels
     * scroll only vertically and must fit the width.
     */
    private JScrollPane wrapInScrollPane(Component component) {
        JScrollPane segPers = new JScrollPane(component);
        segPers.setHorizontalScrollBarPolicy(31);
        segPers.setVerticalScrollBarPolicy(20);
        return segPers;
    }

    /**
     * Builds a panel with two modes chosen by a radio pair. While pcButton is selected, the X/Y
     * sliders edit the Alt sensitivities, Z is editable, and the level sliders are locked. With
     * the other button selected, the sliders edit the base X/Y sensitivities and the bounds, and Z
     * is locked. Three closures keep the sliders and Settings in step.
     */
    private ColorDialog createColorOptionsPanel() {
        DialogState ds = new DialogState(this);
        String[] strs = strings;

        // Both sliders cover 0..255 and start from the current bounds. Which Settings fields they
        // write depends on the selected radio item.
        ValueSlider lowBoundSlider = new ValueSlider(Messages2.get(strs[34]), 0, 255, Settings.lowBound);
        ValueSlider highBoundSlider = new ValueSlider(Messages2.get(strs[111]), 0, 255, Settings.highBound);
        // Turns every device of the App off. It runs after each value change and from the reset
        // button.
        Runnable resetButtonActions = () -> {
            for (DeviceInfo device : this.getProfile().getDevices()) {
                device.setActive(false);
            }
        };


        JRadioButtonMenuItem pcButton = new JRadioButtonMenuItem(Messages2.get(strs[110]));
        JRadioButtonMenuItem ddsButton = new JRadioButtonMenuItem(Messages2.get(strs[31]));
        ButtonGroup bg = new ButtonGroup();
        bg.add(pcButton);
        bg.add(ddsButton);

        // In pc mode, slider changes go to the level pair. The bound pair also gets them only when
        // flags is null. In the other mode, they go to the bound pair.
        ActionListener levelSelectorListener = event -> {
            AppState[] f2 = getFlags();
            if (pcButton.isSelected()) {
                Settings.lowLevel = lowBoundSlider.getValue();
                Settings.highLevel = highBoundSlider.getValue();
                if (null == f2) {
                    Settings.lowBound = lowBoundSlider.getValue();
                    Settings.highBound = highBoundSlider.getValue();
                }
            } else {
                Settings.lowBound = lowBoundSlider.getValue();
                Settings.highBound = highBoundSlider.getValue();
            }
            Timer.schedule(resetButtonActions, 500000000L, 50L);
        };
        lowBoundSlider.setEnabled(true);
        highBoundSlider.setEnabled(true);
        lowBoundSlider.addListener(levelSelectorListener);
        highBoundSlider.addListener(levelSelectorListener);

        // Each sensitivity is mapped into slider ticks from -100 to 100 by its own Settings
        // conversion. levelSelectorValueHandler maps back with the matching inverse.
        int xTicks = Settings.scaleToTicks(Settings.sensitivityAltX);
        ValueSlider xSlider = new ValueSlider(Messages2.get(strs[26]), -100, 100, xTicks);
        int yTicks = Settings.multiplierToSlider(Settings.sensitivityAltY);
        ValueSlider ySlider = new ValueSlider(Messages2.get(strs[162]), -100, 100, yTicks);
        int zTicks = Settings.zoomToSlider(Settings.sensitivityZ);
        ValueSlider zSlider = new ValueSlider(Messages2.get(strs[129]), -100, 100, zTicks);
        // Reloads the sliders from Settings for the current mode and sets which controls are
        // enabled. In pc mode with flags set, it stops after loading the Alt values. Otherwise it
        // loads the base values, enables the bounds and disables Z. The event argument is never
        // read, so passing null is allowed.
        ChangeListener levelSelectorModeHandler = event -> {
            AppState[] f2 = getFlags();
            if (pcButton.isSelected()) {
                xSlider.setValue(Settings.scaleToTicks(Settings.sensitivityAltX));
                ySlider.setValue(Settings.multiplierToSlider(Settings.sensitivityAltY));
                zSlider.setValue(Settings.zoomToSlider(Settings.sensitivityZ));
                lowBoundSlider.setValue(Settings.lowLevel);
                highBoundSlider.setValue(Settings.highLevel);
                lowBoundSlider.setEnabled(false);
                highBoundSlider.setEnabled(false);
                zSlider.setEnabled(true);
                if (f2 != null) return;
            }
            xSlider.setValue(Settings.scaleToTicks(Settings.sensitivityX));
            ySlider.setValue(Settings.multiplierToSlider(Settings.sensitivityY));
            zSlider.setValue(Settings.zoomToSlider(Settings.sensitivityZ));
            lowBoundSlider.setValue(Settings.lowBound);
            highBoundSlider.setValue(Settings.highBound);
            lowBoundSlider.setEnabled(true);
            highBoundSlider.setEnabled(true);
            zSlider.setEnabled(false);
        };

        // Works out which mode should be active. The stored value ds.value is used when it is set
        // (and with flags set, that decides it). Otherwise the active ActionPanel decides: any
        // colour mode other than GRAY means pc mode, and with no active panel the mode is false.
        Runnable levelSelectorUpdater = () -> {
            AppState[] f2 = getFlags();
            boolean expectedMode = false;
            modeLookup:
            {
                if (ds.value != null) {
                    expectedMode = ds.value;
                    if (null != f2) break modeLookup;
                }

                ActionPanel panel = ActionPanel.getActive();
                if (null != panel) {
                    expectedMode = panel.getColorModel().getMode() != ColorMode.GRAY;
                }
            }
            // Changing pcButton's selection makes its change listener, the mode handler, run. With
            // flags set, this return avoids running it a second time.
            if (pcButton.isSelected() != expectedMode) {
                pcButton.setSelected(expectedMode);
                ddsButton.setSelected(!expectedMode);
                if (null != f2) return;
            }

            // Reached when the mode did not change (or flags is null), so the sliders still get
            // reloaded from Settings.
            levelSelectorModeHandler.stateChanged(null);
        };

        // The updater is passed to the dialog and to both listeners, so focus and component events
        // can resync the controls.
        ColorDialog levelSelectorPanel = new ColorDialog(this, 1, levelSelectorUpdater);
        levelSelectorPanel.addFocusListener(new ColorDialogFocusListener(this, resetButtonActions, levelSelectorUpdater));
        levelSelectorPanel.addComponentListener(new ColorDialogComponentListener(this, resetButtonActions, levelSelectorUpdater, pcButton, ddsButton, ds));
        // Reads all three sliders and converts them back to sensitivities. In pc mode, X and Y go
        // to the Alt fields and Z is saved. With flags null, X and Y also go to the base fields.
        // In the other mode, only the base X and Y are saved. Every change then turns all devices
        // off.
        ActionListener levelSelectorValueHandler = event -> {
            AppState[] f3 = getFlags();
            float loadDotX = Settings.ticksToScale(xSlider.getValue());
            AppState[] f2 = f3;
            float loadDotY = Settings.sliderToMultiplier(ySlider.getValue());

            float loadDotZ = Settings.sliderToZoom(zSlider.getValue());
            if (pcButton.isSelected()) {
                Settings.sensitivityAltX = loadDotX;
                Settings.sensitivityAltY = loadDotY;
                Settings.sensitivityZ = loadDotZ;
                if (null == f2) {
                    Settings.sensitivityX = loadDotX;
                    Settings.sensitivityY = loadDotY;
                }
            } else {
                Settings.sensitivityX = loadDotX;
                Settings.sensitivityY = loadDotY;
            }
            resetButtonActions.run();
        };

        pcButton.addChangeListener(levelSelectorModeHandler);
        xSlider.addListener(levelSelectorValueHandler);
        ySlider.addListener(levelSelectorValueHandler);
        zSlider.addListener(levelSelectorValueHandler);

        Box selectorRow = Box.createHorizontalBox();
        selectorRow.add(pcButton);
        selectorRow.add(ddsButton);
        levelSelectorPanel.add(selectorRow);
        Box levelRow = Box.createHorizontalBox();
        levelRow.add(lowBoundSlider);
        levelRow.add(highBoundSlider);
        levelSelectorPanel.add(levelRow);
        JSeparator levelSeparator = new JSeparator(0);
        levelSelectorPanel.add(levelSeparator);
        Box panLevelRow = Box.createHorizontalBox();
        panLevelRow.add(xSlider);
        panLevelRow.add(ySlider);
        levelSelectorPanel.add(panLevelRow);
        levelSelectorPanel.add(zSlider);
        // Keeps the Z slider's preferred height but lets it stretch to the dialog's maximum width
        // inside the vertical stack.
        zSlider.setMaximumSize(new Dimension(this.getMaximumSize().width, zSlider.getMaximumSize().height));
        JSeparator levelSelectorSeparator = new JSeparator(0);
        levelSelectorPanel.add(levelSelectorSeparator);
        JButton levelSelectorResetButton = new JButton(strs[35]);
        // After the sensitivities are restored, devices are turned off and the updater reloads the
        // sliders, so the controls show the restored values.
        levelSelectorResetButton.addActionListener(event -> {
            Settings.restoreSensitivity();

            resetButtonActions.run();

            levelSelectorUpdater.run();

        });
        levelSelectorPanel.add(levelSelectorResetButton);
        return levelSelectorPanel;
    }

    /**
     * Has no effect when the debug tab was never built or the colour dialog is not showing.
     */
    public void closeColorDialog() {
        if (this.colorDialog != null && this.colorDialog.isVisible()) {
            this.colorDialog.dismiss();
        }
    }


    private JPanel createPanelContent() {
        return new SelectionPanel(this.document);
    }

    private ActionsPanel createActionsPanel() {
        return new ActionsPanel(ActionRegistry.getActions());
    }

    /**
     * Indexes at or above the tab count are ignored. Which tab a given index means depends on the
     * optional tabs that were built.
     */
    public void selectTab(int tabIndex) {
        if (tabIndex < this.tabs.getTabCount()) {
            this.tabs.setSelectedIndex(tabIndex);
            this.tabs.getSelectedComponent().invalidate();
        }
    }

    /**
     * Despite the name, this toggles sub-panels of the first tab: customPanel shows only for
     * metric and displayPanel only for imperial. The custom radio hides both. It also reselects
     * the remembered tab.
     */
    private void updateTabVisibility() {
        boolean metric = this.metricRadio.isSelected();
        boolean imperial = this.imperialRadio.isSelected();
        this.customPanel.setVisible(metric);
        this.displayPanel.setVisible(imperial);
        this.customPanel.revalidate();
        this.displayPanel.revalidate();
        this.unitsGroupPanel.revalidate();
        // Restores the stored index on every call, including each radio change, so the selection
        // goes back to the last tab the user chose.
        this.tabs.setSelectedIndex(selectedTabIndex);
        this.revalidate();
    }

    /**
     * Always returns false and ignores args.
     */
    public static boolean isSupported(String[] args) {
        return false;
    }

    /**
     * Applies a scale change through the application unless an update is already in progress.
     *
     * @param scale    the new scale value
     * @param fromUser flag passed on to the application
     */
    void applyScaleChange(double scale, boolean fromUser) {
        // The flag is set while the App applies the scale, so if that call feeds back into this
        // dialog, the nested updates return early instead of recursing.
        if (this.updating) {
            return;
        }
        this.updating = true;
        this.getProfile().setScale(scale, fromUser);
        this.updating = false;

    }


    /**
     * Same guard as applyScaleChange, around the App's height update.
     */
    final void applyHeightChange(double heightValue, boolean fromUser) {
        if (this.updating) {
            return;
        }
        this.updating = true;

        this.getProfile().applyHeight(heightValue, fromUser);

        this.updating = false;
    }

    /**
     * Same guard as applyScaleChange, around the App's width update.
     */
    final void applyWidthChange(double widthValue, boolean fromUser) {
        if (this.updating) {
            return;
        }
        this.updating = true;

        this.getProfile().applyWidth(widthValue, fromUser);

        this.updating = false;
    }

    /**
     * Returns early while an update is running, but does not set the flag itself around
     * applyDepth.
     */
    final void applyDepthChange(double depthValue, boolean fromUser) {
        if (this.updating) {
            return;
        }

        this.getProfile().applyDepth(depthValue, fromUser);
    }

    /**
     * Pushes current UI settings to the active document and refreshes affected views.
     */
    final void pushToDocument() {
        // Returns while the controls are being loaded, so the setValue calls in syncControls and
        // loadFromDocument do not write values back.
        if (this.updating) {
            return;
        }

        if (this.document == null) {
            return;
        }

        // Walks from the document to its scene view, the scene editor and the displayed image and
        // profile. It stops quietly at the first missing link, so nothing is written when no image
        // is shown.
        MainFrame2 docDisplay = this.document.getCurrentDocument();
        SceneViewPanel panel = docDisplay != null ? docDisplay.getSceneView() : null;
        if (panel == null) {
            return;
        }
        SceneEditor comp = panel.getSceneEditor();
        if (comp == null) {
            return;
        }
        Image2 image = comp.getDisplayedNode();
        if (image == null) {
            return;
        }
        Profile metric = image.getProfile();
        if (metric == null) {
            return;
        }
        // The profile passed in belongs to the displayed image, while syncControls reads sizes
        // from Profile.current().
        this.writeSettings(image, metric);
    }

    /**
     * Writes every control of the first tab into the profile, converting slider ticks to metres,
     * and then refreshes the views that show the image. Any exception is logged only at debug
     * level and the write stops at the failing field.
     */
    private void writeSettings(Image2 image, Profile metric) {

            if (this.updating) return;
             try {
                 if (metric != null) {
                     boolean metricMode = this.metricRadio.isSelected();
                     boolean imperialMode = this.imperialRadio.isSelected();
                     metric.setMetric(metricMode);
                     metric.setImperial(imperialMode);
                     // Custom is always cleared. When the custom radio is selected, the profile
                     // ends with metric, imperial and custom all false.
                     metric.setCustom(false);
                     metric.setUnitStyle(this.unitCombo.getSelectedIndex());


                     // Width ticks are centimetres. For example, 85 becomes 0.85 m.
                     float widthCm = (float) this.widthSlider.getValue();
                     UnitConverter widthConv = new UnitConverter(LengthUnit.CENTIMETRE, widthCm);
                     metric.setWidth(widthConv.to(LengthUnit.METRE).floatValue());


                     float lengthDm = (float) this.lengthSlider.getValue();
                     UnitConverter lengthConv = new UnitConverter(LengthUnit.DECIMETRE, lengthDm);
                     metric.setLength(lengthConv.to(LengthUnit.METRE).floatValue());


                     // Unlike the other sliders, thickness ticks are used directly as metres, with
                     // no unit conversion.
                     float thickness = (float) this.heightSpinSlider.getValue();
                     UnitConverter thicknessConv = new UnitConverter(LengthUnit.METRE, thickness);
                     metric.setThickness(thicknessConv.floatValue());


                     float scaleVal = (float) (this.scaleSlider.getValue() * 10);
                     UnitConverter scaleConv = new UnitConverter(LengthUnit.CENTIMETRE, scaleVal);
                     metric.setScale(scaleConv.to(LengthUnit.METRE).floatValue());


                     float heightCm = (float) this.heightSlider.getValue();
                     // Unit scale is reset to 1 on every write, before the height is stored.
                     metric.setUnitScale(1.0F);
                     UnitConverter heightConv = new UnitConverter(LengthUnit.CENTIMETRE, heightCm);
                     metric.setHeight(heightConv.to(LengthUnit.METRE).floatValue());


                     float depthCm = (float) this.depthSlider.getValue();
                     UnitConverter depthConv = new UnitConverter(LengthUnit.CENTIMETRE, depthCm);
                     metric.setDepth(depthConv.to(LengthUnit.METRE).floatValue());


                     // Spacing is tick × 200 cm. For example, tick 2 is 400 cm, stored as 4 m.
                     float spacingVal = (float) (this.spacingSlider.getValue() * 200);
                     UnitConverter spacingConv = new UnitConverter(LengthUnit.CENTIMETRE, spacingVal);
                     metric.setSpacing(spacingConv.to(LengthUnit.METRE).floatValue());

                     Object selStyle = this.styleCombo.getSelectedValue();
                     metric.setStyle((String) selStyle);
                     // Bit 0 comes from checkBoxA and bit 1 from checkBoxB. Both checked gives 3,
                     // and only B gives 2.
                     int mask = 0;
                     if (this.checkBoxA.isSelected()) {
                         ++mask;
                     }
                     if (this.checkBoxB.isSelected()) {
                         mask += 2;
                     }
                     metric.setFlags(mask);
                     this.refreshViews();
                 }
             } catch (Exception e) {
                 Log.logger.debug(Log.describe(e));
             }

    }

    /**
     * Redraws the editor showing the image, and any device toolbar views showing the same image.
     * It returns quietly when no document, scene view or displayed image exists.
     */
    private void refreshViews() {

            if (this.document == null) {

                return;
            }

            MainFrame2 docDisplay = this.document.getCurrentDocument();

            SceneViewPanel panel = docDisplay != null ? docDisplay.getSceneView() : null;

            if (panel == null) {

                return;
            }

            SceneEditor comp = panel.getSceneEditor();
            Image2 image = comp.getDisplayedNode();
            if (image == null) {

                return;
            }

            // Refreshes only when the scene editor is the component the panel is showing. If
            // another component is in front, nothing is refreshed.
            if (comp == panel.getComponent()) {

                comp.refresh();

                // Toolbar views are compared by identity with the displayed image, so only views
                // showing this exact object are refreshed.
                for (DeviceInfo device : this.getProfile().getDevices()) {
                    ZoomToolbar zt = device.getToolbar();
                    if (zt != null) {
                        SceneEditor zte = zt.getView();
                        if (zte.getDisplayedNode() == image) {
                            zte.refresh();
                        }

                    }
                }
            }

    }

    /**
     * Starts from 1000 when the image has no readable source. Otherwise it reads the image file's
     * pixel size and uses the height or width. The result is that size divided by 70, truncated
     * and capped at 100. For example, the default 1000 gives 14, and a 7700-pixel side gives 110,
     * which is capped to 100.
     */
    public int computeIconSize(Image2 image) {
        AppState[] f3 = getFlags();

            float imageSize = 1000.0f;
            AppState[] f2 = f3;
            if (image.hasSource()) {
                if (image.getSource() != null) {
                    String path = image.getSource().getPath();
                    Dimension size = ImageLoader.readSize(image.getDirectory().resolve(path).toFile());
                    // For a portrait image, the height is used while flags is set and the width
                    // when flags is null. Landscape and square images always use the width.
                    if (size.height > size.width) {
                        imageSize = size.height;
                        if (null == f2) {
                            imageSize = size.width;
                        }
                    } else {
                        imageSize = size.width;
                    }
                }
            }
            int result = (int) (imageSize / 70.0f);

            if (result > 100) {
                result = 100;
            }

            return result;

    }

    /**
     * Returns a value derived from referenceValue for the key named by line. Matching is by hash
     * and then by equals against table entries, and an unmatched key gets referenceValue back
     * unchanged.
     */
    public int adjustForKey(String line, int referenceValue) {
        AppState[] f = getFlags();

            // Integer division rounds down. For example, referenceValue 9 gives 4 for the keys
            // that return half.
            int idf = referenceValue / 2;
            AppState[] f2 = f;
            String string = line;
            // without flags every key falls back to the reference value
            switch (line.hashCode()) {
                case -844695162:
                    if (!string.equals(strings[52])) break;
                    if (null != f2) return referenceValue;
                    break;
                case 70682265:
                    if (!string.equals(strings[56])) break;
                    if (null != f2) return (idf);
                    break;
                case 983090333:
                    if (!string.equals(strings[27])) break;
                    if (null != f2) return (idf);
                    break;
                case 1553671612:
                    if (!string.equals(strings[13])) break;
                    if (null != f2) return (idf);
                    break;
                case 240797179:
                    if (!string.equals(strings[160])) break;
                    // This key returns triple the value. For example, 9 becomes 27.
                    if (null != f2) return (referenceValue * 3);
                    break;
                case 1535055818:
                    if (!string.equals(strings[38])) break;
                    if (null != f2) return (idf);
                    break;
                case 2076649480:
                    if (!string.equals(strings[85])) break;
                    if (null != f2) return (referenceValue);
                    break;
                case 1764510356:
                    if (!string.equals(strings[2])) break;
                    if (null != f2) return (idf);
                    break;
                default:
                    break;
            }
            return referenceValue;

    }


    /**
     * Loads pool, task, rate and limit sliders from the App's properties with updating set, so
     * their listeners do not push changes back. Then it reloads the first-tab controls.
     */
    public void loadFromDocument() {
        try {
            this.updating = true;
            // A missing key or a non-Double value makes the cast throw. The catch logs it, and
            // every slider after the failing read keeps its old value.
            double uscale = (Double) this.getProfile().getProperties().get(strings[95]);

            this.getProfile().applyUnitScale(uscale, false);


            // Stored fractions are scaled by 100 into slider ticks. For example, 0.35 becomes 35
            // on the pool-status slider.
            double scale = 100 * (Double) this.getProfile().getProperties().get(strings[84]);
            this.poolStatusSlider.setValue((int) (scale));

            double timeout = (Double) this.getProfile().getProperties().get(strings[63]) * 100;
            this.taskCountSlider.setValue((int) (timeout));

            // Clamped to the slider's maximum taken from Settings. A value larger than that lands
            // at the top of the range.
            double mpx = Math.min((Double) this.getProfile().getProperties().get(strings[36]), Settings.getActiveRate());
            this.rateSlider.setValue((int) (mpx));

            double mem = Math.min((Double) this.getProfile().getProperties().get(strings[79]), Settings.getActiveLimit());
            this.limitSlider.setValue((int) mem);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        } finally {
            // The finally clears the flag even after a failed read. Otherwise syncControls below
            // would return at once and every later push would be blocked.
            this.updating = false;
        }
        this.syncControls();
    }

    /**
     * Unregisters this dialog as a key handler before the window is released.
     */
    @Override
    public void dispose() {
        this.getProfile().removeKeyHandler(this);
        super.dispose();
    }

    /**
     * Showing the dialog reloads all values first and then registers the key handler. With flags
     * null, the handler is removed again at once. Hiding the dialog always unregisters it.
     */
    @Override
    public void setVisible(boolean visible) {
        AppState[] f = getFlags();
        if (visible) {
            this.loadFromDocument();
            this.getProfile().addKeyHandler(this);
            if (null == f) {

                this.getProfile().removeKeyHandler(this);
            }
        } else {
            this.getProfile().removeKeyHandler(this);
        }

        super.setVisible(visible);
    }

    /**
     * Copies the current profile into the first-tab controls with updating set. The slider change
     * events this triggers then cannot write back. Each value is converted from metres to tick
     * units and rounded, the inverse of writeSettings.
     */
    private void syncControls() {
        if (this.updating) {
            return;
        }


        // Set after the guard check and cleared in finally, so an exception partway through still
        // leaves later updates unblocked.
        this.updating = true;
        try {
            // The unit combo's index comes from the active scene editor's mode index. It stays 0
            // when there is no scene or mode.
            int ma = 0;
            SceneViewPanel comp = this.getProfile().getActiveScene();
            if (comp != null && comp.getSceneEditor().getMode() != null) {
                ma = comp.getSceneEditor().getMode().getIndex();
            }

            this.unitCombo.setSelectedIndex(ma);


            float widthCm = Profile.current().getWidth();
            UnitConverter widthConv = new UnitConverter(LengthUnit.METRE, widthCm);
            int width = Math.round(widthConv.to(LengthUnit.CENTIMETRE).floatValue());
            this.widthSlider.setValue(width);


            // The length in metres becomes decimetre ticks. For example, 2.5 m rounds to 25.
            float lengthDm = Profile.current().getLength();
            UnitConverter lengthConv = new UnitConverter(LengthUnit.METRE, lengthDm);
            int lengthCm = Math.round(lengthConv.to(LengthUnit.DECIMETRE).floatValue());
            this.lengthSlider.setValue(lengthCm);


            // Thickness is rounded as metres, matching writeSettings, which stores the tick value
            // directly.
            float thickness = Profile.current().getThickness();
            UnitConverter thicknessConv = new UnitConverter(LengthUnit.METRE, thickness);
            int thicknessCm = Math.round(thicknessConv.floatValue());
            this.heightSpinSlider.setValue(thicknessCm);


            float heightCm = Profile.current().getHeight();
            UnitConverter heightConv = new UnitConverter(LengthUnit.METRE, heightCm);
            int height = Math.round(heightConv.to(LengthUnit.CENTIMETRE).floatValue());
            this.heightSlider.setValue(height);


            // Centimetres are divided by 200 with integer division, so 500 cm maps to tick 2 and
            // the extra 100 cm is lost.
            float spacingM = Profile.current().getSpacing();
            UnitConverter spacingConv = new UnitConverter(LengthUnit.METRE, spacingM);
            int spacing = Math.round(spacingConv.to(LengthUnit.CENTIMETRE).floatValue());
            this.spacingSlider.setValue(spacing / 200);


            // Centimetres are divided by 10 with integer division. For example, 1.57 m becomes 157
            // cm and tick 15.
            float scaleVal = Profile.current().getScale();
            UnitConverter scaleConv = new UnitConverter(LengthUnit.METRE, scaleVal);
            int scale = Math.round(scaleConv.to(LengthUnit.CENTIMETRE).floatValue());
            this.scaleSlider.setValue(scale / 10);


            // The radio buttons follow the displayed image's profile, found through findSettings,
            // not Profile.current(). If no image is shown, the radios are left as they were.
            this.findSettings().ifPresent(cs -> {
                AppState[] f3 = getFlags();
                boolean metric = cs.isMetric();
                boolean imperial = cs.isImperial();
                AppState[] f2 = f3;
                // With flags set, metric wins over imperial, and custom is selected only when
                // neither is set.
                if (metric) {
                    this.metricRadio.setSelected(true);
                    if (null != f2) return;
                }
                if (imperial) {
                    this.imperialRadio.setSelected(true);
                    if (f2 != null) return;
                }
                this.customRadio.setSelected(true);
            });

        } finally {
            this.updating = false;
        }
    }

    /**
     * Follows the same chain as pushToDocument but returns an empty Optional at the first null
     * link, not a profile.
     */
    private Optional<Profile> findSettings() {

         return Optional.ofNullable(this.document.getCurrentDocument())

                    .map(MainFrame2::getSceneView)

                    .map(SceneViewPanel::getSceneEditor)

                    .map(SceneEditor::getDisplayedNode)

                    .map(Image2::getProfile);

    }

    /**
     * Returns true only while this dialog is the active window.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return this.isActive();
    }

    /**
     * Replaces the shared array for every instance. Passing null switches the flag-dependent
     * branches to their other paths.
     */
    public static void setFlags(AppState[] flags) {
        SettingsDialog.flags = flags;
    }

    public static AppState[] getFlags() {
        return flags;
    }
}
