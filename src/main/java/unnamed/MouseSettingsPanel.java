/*
 * Builds a Swing panel for editing mouse settings: a plugin combo box, three mouse-button sections
 * (3D, panel and general views) and two titled panels of rotation and zoom controls. Each checkbox
 * and spinner is registered in `widgets` under its `SettingOption`, so `setOption` can push string
 * values into it. Each `SettingsBinding` pairs a load step with a commit step that copy values
 * between the controls and the static `PanelViewSettings`/`View3dSettings` plus the `App`. Every
 * checkbox and spinner listener calls `notifyChanged`, which runs the optional callback and
 * recounts pending section changes. `confirmAndCommit` refuses to write anything while that count
 * is above zero.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import input.MouseAction;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class MouseSettingsPanel extends JPanel {

    private static final long serialVersionUID = 4624285160587398383L;
    /**
     * Upper bound of each integer speed spinner model; the lower bound and the tooltip range are
     * passed as literal numbers.
     */
    private static final int MAX_SPEED = 40;
    private static final int MIN_SPEED = 1;
    /**
     * Optional callback run on every control change and handed to each section; it may be null, so
     * callers check before running it.
     */
    @Nullable
    protected Runnable onChange;
    /**
     * Filled by `buildSections` in the order 3D, panel, general; load, commit and option routing
     * all walk the sections in this order.
     */
    @NonNull
    private List<MouseButtonSection> sections = new ArrayList<MouseButtonSection>();
    /**
     * Load/commit pairs added by `createRotationPanel` and `createZoomPanel`; `applyValues` and
     * `commitValues` run them after the sections.
     */
    @NonNull
    List<SettingsBinding> bindings = new ArrayList<SettingsBinding>();
    @NonNull
    private ParentWindow controller;
    /**
     * Holds the sum computed by the last `updatePendingCount` call.
     */
    private int pendingCount;
    JComboBox<Plugin2> modeCombo;
    /**
     * Lookup used by `setOption`; because it is an `EnumMap`, a second `put` for the same option
     * replaces the control stored earlier.
     */
    private EnumMap<SettingOption, JComponent> widgets = new EnumMap<>(SettingOption.class);
    /**
     * Table filled once by the static block and read by fixed index for layout constraints,
     * message keys and log texts.
     */
    private static final String[] strings;

    static {
        // Two packed blocks of length-prefixed chunks, each chunk XOR-masked with its block's salt
        String[] decoded = new String[58];
        // Next free slot in `decoded`; it advances once per chunk.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // A char used as a number, giving the length of the current chunk; later lengths are read
        // from `packed` itself.
        char chunkLength = '1';
        // Starts at -1 so the increment at the top of the loop lands on the first chunk; after
        // each chunk it rests on the next length char, which that increment then skips.
        int pos = -1;
        int salt = 18;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int key;
                // The key repeats every seven characters of a chunk, so the mask for index 7 is
                // the same as for index 0; the mask applied is `salt ^ key`.
                switch (n % 7) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 33;
                        break;
                    case 4:
                        key = 50;
                        break;
                    case 5:
                        key = 110;
                        break;
                    default:
                        key = 45;
                        break;
                }
                // Applying XOR with the same mask a second time would restore the input, so one
                // pass turns each masked char back into plain text.
                chars[n] = (char) (chars[n] ^ (salt ^ key));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // More chunks remain in this block, so the char at `pos` becomes the next chunk
            // length.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The second block is exhausted, so the table is complete.
            if (secondBlock) {
                break;
            }
            // Switch to the second block just once: it gets its own salt and first chunk length,
            // and `pos` is reset to -1.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001c';
            pos = -1;
            salt = 31;
            secondBlock = true;
        }
        strings = decoded;
    }

    @NonNull
    ParentWindow getController() {
        return this.controller;
    }

    @NonNull
    App getApp() {
        return this.controller.getApp();
    }

    /**
     * `requireNonNull` throws on a null controller. The order matters: `bindings` is cleared
     * before the panels register into it, and `reloadValues` runs last because it needs every
     * section and binding to exist.
     */
    MouseSettingsPanel(ParentWindow controller, @Nullable Runnable onChange) {
        this.controller = Objects.requireNonNull(controller);
        this.onChange = onChange;
        setLayout(new MigLayout("", strings[27], strings[16]));
        JScrollPane scrollPane = new JScrollPane();
        add(scrollPane, strings[22]);
        JPanel scrollContent = new JPanel();
        scrollPane.setViewportView(scrollContent);
        scrollContent.setLayout(new MigLayout(strings[29], strings[16], strings[5]));
        bindings.clear();
        scrollContent.add(createModePanel());
        buildSections(scrollContent);
        scrollContent.add(createRotationPanel());
        scrollContent.add(createZoomPanel());
        reloadValues();
    }

    /**
     * Clears the list first so that rebuilding does not keep old sections; each section's title is
     * its settings category's `toString`.
     */
    private void buildSections(JPanel content) {
        sections.clear();
        content.add(addSection(View3dSettings.getMouseActions(), View3dSettings.getCategory().toString()));
        content.add(addSection(PanelViewSettings.getMouseActions(), PanelViewSettings.getCategory().toString()));
        content.add(addSection(GeneralViewSettings.getMouseActions(), GeneralViewSettings.getCategory().toString()));
    }

    /**
     * Runs the external callback first, then refreshes `pendingCount`.
     */
    private void notifyChanged() {
        if (this.onChange != null) {
            this.onChange.run();
        }
        updatePendingCount();
    }

    /**
     * Resets and sums the per-section counts; for example, sections reporting 0, 2 and 1 give 3.
     */
    protected int updatePendingCount() {
        this.pendingCount = 0;
        for (MouseButtonSection section : sections) {
            this.pendingCount += section.getPendingCount();
        }
        return this.pendingCount;
    }

    /**
     * Copies the app's plugins into an array for the combo model, which also receives this panel.
     */
    private JPanel createModePanel() {
        JPanel modePanel = new JPanel();
        modePanel.setLayout(new MigLayout(strings[42], strings[34], strings[11]));
        modePanel.add(new JLabel(Messages.get(strings[36], new Object[0])), strings[57]);
        modePanel.setToolTipText(Messages.get(strings[10], new Object[0]));
        List<Plugin2> plugins = new ArrayList<>();
        plugins.addAll(AppContext.getInstance().getPlugins());
        Plugin2[] pluginsArray = plugins.toArray(new Plugin2[plugins.size()]);
        PluginComboBoxModel DefaultComboBoxModel2 = new PluginComboBoxModel(this, pluginsArray);
        this.modeCombo = new JComboBox<>(DefaultComboBoxModel2);
        modePanel.add(this.modeCombo);
        return modePanel;
    }

    /**
     * `MOUSE_BUTTON` options have no entry in `widgets`, so they skip the null check and go to the
     * sections. For other kinds, an option with no control is logged and ignored. A non-numeric
     * value for `INTEGER` or `SCALE` is dropped without logging, while an unreadable boolean is
     * logged as an error.
     */
    public void setOption(SettingOption option, String value) {
        JComponent widget = this.widgets.get(option);
        if (option.getKind() != FieldKind.MOUSE_BUTTON && widget == null) {
            Log.warn(strings[24], option);
            return;
        }
        switch (option.getKind()) {
            case INTEGER:
                JSpinner spinner = (JSpinner) widget;
                if (!IntParser.isNumber(value)) {
                    return;
                }
                // `INTEGER` sets an int value on the spinner and `SCALE` sets a double, matching
                // the number type of each spinner model.
                spinner.setValue(IntParser.parseInt(value));
                return;
            case SCALE:
                JSpinner spinner3 = (JSpinner) widget;
                if (!IntParser.isNumber(value)) {
                    return;
                }
                spinner3.setValue(IntParser.parseDouble(value));
                return;
            case ENUMERATION:
                applyRotationModeOption(option, value);
                return;
            case BOOLEAN:
                // Returns a boxed `Boolean`, so null signals a value the parser could not read.
                Boolean boolValue = IntParser.parseBoolean((Object) value);
                if (boolValue == null) {
                    Log.error(strings[41], value);
                    return;
                }
                ((JCheckBox) widget).setSelected(boolValue.booleanValue());
                return;
            case MOUSE_BUTTON:
                applyToSections(option, value);
                return;
            default:
                Log.error(strings[17], option.getKind());
                return;
        }
    }

    /**
     * Only the panel-mode rotation option is handled here; the box is ticked only when the value
     * names `SMOOTH`. `valueOf` throws `IllegalArgumentException` for a name the enum lacks.
     */
    private void applyRotationModeOption(SettingOption option, String value) {
        if (option != SettingOption.MOUSE_ROTATION_IN_PANEL_MODE) {
            return;
        }
        ((JCheckBox) this.widgets.get(option)).setSelected(RotationMode.valueOf(value) == RotationMode.SMOOTH);
    }

    /**
     * The first section whose `applyOption` returns true takes the option, and the later sections
     * are not asked.
     */
    private void applyToSections(SettingOption option, String value) {
        if (option != null && option.getKind() == FieldKind.MOUSE_BUTTON) {
            for (MouseButtonSection section : sections) {
                if (section.applyOption(option, value)) {
                    return;
                }
            }
        }
    }

    /**
     * The section gets the raw `onChange` rather than `notifyChanged`, so its edits run the
     * callback without the recount done here.
     */
    private MouseButtonSection addSection(@NonNull List<MouseAction> mouseActions, @NonNull String titleKey) {
        MouseButtonSection section = new MouseButtonSection(mouseActions, titleKey, this.onChange);
        this.sections.add(section);
        return section;
    }

    /**
     * Stops at the first section whose `load` fails, returning false before any later section or
     * binding is loaded.
     */
    public boolean applyValues() {
        for (MouseButtonSection section : sections) {
            if (!section.load()) {
                return false;
            }
        }
        for (SettingsBinding binding : bindings) {
            binding.load();
        }
        return true;
    }

    /**
     * Same short-circuit as `applyValues`: a failing section commit returns false before any
     * binding writes to the static settings.
     */
    public boolean commitValues() {
        for (MouseButtonSection section : sections) {
            if (!section.commit()) {
                return false;
            }
        }
        for (SettingsBinding binding : bindings) {
            binding.commit();
        }
        return true;
    }

    /**
     * With pending section changes, shows a dialog with message type 2
     * (`JOptionPane.WARNING_MESSAGE`) over the app window and returns false without writing
     * anything.
     */
    public final boolean confirmAndCommit() {
        if (hasPendingChanges()) {
            AppWindow controller = getController().getWindow();
            JOptionPane.showMessageDialog(controller, Messages.get(strings[28], new Object[0]),
                    Messages.get(strings[54], new Object[0]),
                    2);
            return false;
        }
        return commitValues();
    }

    private boolean hasPendingChanges() {
        return updatePendingCount() > 0;
    }

    /**
     * The result of `applyValues` is discarded, so this returns true even when a section fails to
     * load.
     */
    public final boolean reloadValues() {
        applyValues();
        return true;
    }

    /**
     * Builds the panel-view controls. The sign of the stored rotation speed is split across
     * `invertRotationBox` (the sign) and the speed spinner (the magnitude).
     */
    public final JPanel createRotationPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(strings[52]), Messages.get(strings[20], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.setLayout(new MigLayout("", strings[46], strings[18]));
        JCheckBox hybridModeBox = new JCheckBox(Messages.get(strings[43], new Object[0]));
        hybridModeBox.addActionListener(e -> notifyChanged());
        panel.add(hybridModeBox, strings[12]);
        this.widgets.put(SettingOption.MOUSE_ROTATION_IN_PANEL_MODE, hybridModeBox);
        panel.add(new JLabel(Messages.get(strings[19], new Object[0])), strings[7]);
        JSpinner speedSpinner = new JSpinner();
        speedSpinner.setToolTipText(Messages.get(strings[0], 1, 40));
        speedSpinner.addChangeListener(e -> notifyChanged());
        // The initial value is 5, the range is 1 to `MAX_SPEED`, and the step is 1, so `getValue`
        // returns an `Integer`.
        speedSpinner.setModel(new SpinnerNumberModel(5, 1, MAX_SPEED, 1));
        panel.add(speedSpinner, strings[35]);
        this.widgets.put(SettingOption.MOUSE_ROTATION_DIRECTION_SPEED, speedSpinner);
        JCheckBox invertRotationBox = new JCheckBox(Messages.get(strings[15], new Object[0]));
        invertRotationBox.addActionListener(e -> notifyChanged());
        panel.add(invertRotationBox, strings[21]);
        JCheckBox invertZoomInPanelBox = new JCheckBox(Messages.get(strings[3], new Object[0]));
        invertZoomInPanelBox.setEnabled(true);
        invertZoomInPanelBox.addActionListener(e -> notifyChanged());
        this.widgets.put(SettingOption.MOUSE_ZOOM_CONTROL_INVERT, invertZoomInPanelBox);
        panel.add(invertZoomInPanelBox, strings[31]);
        panel.add(new JLabel(Messages.get(strings[4], new Object[0])), strings[13]);
        JSpinner zoomSpeedSpinner = new JSpinner();
        zoomSpeedSpinner.setEnabled(true);
        zoomSpeedSpinner.setToolTipText(Messages.get(strings[37], 1, 40));
        zoomSpeedSpinner.addChangeListener(e -> notifyChanged());
        zoomSpeedSpinner.setModel(new SpinnerNumberModel(5, 1, MAX_SPEED, 1));
        this.widgets.put(SettingOption.MOUSE_ZOOM_SPEED, zoomSpeedSpinner);
        // Load step. For example, a stored rotation speed of -7 ticks the invert box and sets the
        // spinner to 7; a zoom speed's sign is dropped by `abs`.
        this.bindings.add(new SettingsBinding(() -> {
            hybridModeBox.setSelected(PanelViewSettings.getRotationMode() == RotationMode.SMOOTH);
            int rotationSpeed = (int) PanelViewSettings.getRotationSpeed();
            invertRotationBox.setSelected(rotationSpeed < 0);
            speedSpinner.setValue(Math.abs(rotationSpeed));
            zoomSpeedSpinner.setValue(Math.abs(PanelViewSettings.getZoomSpeed()));
            invertZoomInPanelBox.setSelected(PanelViewSettings.isZoomInverted());
        }, () -> {
            RotationMode mode = hybridModeBox.isSelected()
                    ? RotationMode.SMOOTH
                    : RotationMode.MANUAL;
            PanelViewSettings.setRotationMode(mode);
            int speed = (Integer) speedSpinner.getValue();
            if (invertRotationBox.isSelected()) {
                speed = -speed;
            }
            PanelViewSettings.setRotationSpeed(speed);
            int zoomSpeed = (Integer) zoomSpeedSpinner.getValue();
            PanelViewSettings.setZoomSpeed(zoomSpeed);
            getApp().setZoomSpeed(zoomSpeed);
            PanelViewSettings.setZoomInverted(invertZoomInPanelBox.isSelected());
            getApp().setZoomInverted(invertZoomInPanelBox.isSelected());
        }));
        panel.add(zoomSpeedSpinner, strings[56]);
        return panel;
    }

    /**
     * Builds the 3D-view controls. Here the rotation sign convention is reversed: a ticked
     * `invertRotationIn3dBox` stores a positive speed.
     */
    public final JPanel createZoomPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(strings[1]), Messages.get(strings[9], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.setLayout(new MigLayout("", strings[14], strings[38]));
        JCheckBox invertRotationIn3dBox = new JCheckBox(Messages.get(strings[50], new Object[0]));
        invertRotationIn3dBox.addActionListener(e -> notifyChanged());
        panel.add(invertRotationIn3dBox, strings[39]);
        this.widgets.put(SettingOption.MOUSE_ZOOM_CONTROL_INVERT_IN_3D, invertRotationIn3dBox);
        panel.add(new JLabel(Messages.get(strings[47], new Object[0])), strings[53]);
        JSpinner rotationDirectionIn3dSpinner = new JSpinner();
        rotationDirectionIn3dSpinner.setToolTipText(Messages.get(strings[55], 1, 40));
        rotationDirectionIn3dSpinner.addChangeListener(e -> notifyChanged());
        rotationDirectionIn3dSpinner.setModel(new SpinnerNumberModel(5, 1, MAX_SPEED, 1));
        panel.add(rotationDirectionIn3dSpinner, strings[40]);
        this.widgets.put(SettingOption.MOUSE_ROTATION_DIRECTION_SPEED_IN_3D, rotationDirectionIn3dSpinner);
        JCheckBox invertInDirection = new JCheckBox(Messages.get(strings[23], new Object[0]));
        invertInDirection.setEnabled(true);
        invertInDirection.addActionListener(e -> notifyChanged());
        panel.add(invertInDirection, strings[44]);
        this.widgets.put(SettingOption.MOUSE_ZOOM_CONTROL_INVERT_IN_3D, invertInDirection);
        panel.add(new JLabel(Messages.get(strings[45], new Object[0])), strings[49]);
        JSpinner zoomSpeedIn3dSpinner = new JSpinner();
        zoomSpeedIn3dSpinner.setToolTipText(Messages.get(strings[30], 1, 40));
        zoomSpeedIn3dSpinner.setEnabled(true);
        zoomSpeedIn3dSpinner.addChangeListener(e -> notifyChanged());
        zoomSpeedIn3dSpinner.setModel(new SpinnerNumberModel(5, 1, MAX_SPEED, 1));
        panel.add(zoomSpeedIn3dSpinner, strings[32]);
        this.widgets.put(SettingOption.MOUSE_ZOOM_SPEED_IN_3D, zoomSpeedIn3dSpinner);
        panel.add(new JLabel(Messages.get(strings[48], new Object[0])), strings[51]);
        JSpinner linearSpeedIn3dSpinner = new JSpinner();
        linearSpeedIn3dSpinner.setToolTipText(Messages.get(strings[2], 1, 40));
        linearSpeedIn3dSpinner.setEnabled(true);
        linearSpeedIn3dSpinner.addChangeListener(e -> notifyChanged());
        // A double model whose initial value is the stored linear speed, with a range of 0.001 to
        // 40.0 and a step of 1.0; the `Double` cast in the commit step depends on this.
        linearSpeedIn3dSpinner.setModel(new SpinnerNumberModel(View3dSettings.getLinearSpeed(), 0.001d, 40.0d, 1.0d));
        panel.add(linearSpeedIn3dSpinner, strings[26]);
        this.widgets.put(SettingOption.LINEAR_SPEED_3D, linearSpeedIn3dSpinner);
        JSpinner heightIn3dSpinner = new JSpinner();
        // A range of 0.1 to 10.0 with a step of 0.2; neither this value nor the linear speed is
        // set by the load step, so both show the values read when the panel was built.
        heightIn3dSpinner.setModel(new SpinnerNumberModel(View3dSettings.getHumanHeight(), 0.1d, 10.0d, 0.2d));
        panel.add(new JLabel(Messages.get(strings[33], new Object[0])), strings[8]);
        panel.add(heightIn3dSpinner, strings[6]);
        heightIn3dSpinner.setToolTipText(Messages.get(strings[25], new Object[0]));
        heightIn3dSpinner.addChangeListener(e -> notifyChanged());
        this.widgets.put(SettingOption.HEIGHT_HUMAN_METERS, heightIn3dSpinner);
        // Load step. A stored speed of 5 ticks the box and sets the spinner to 5; a stored -5 or 0
        // leaves the box unticked.
        this.bindings.add(new SettingsBinding(() -> {
            int invertRotationDirection3d = View3dSettings.getRotationSpeed();
            rotationDirectionIn3dSpinner.setValue(Math.abs(invertRotationDirection3d));
            invertRotationIn3dBox.setSelected(invertRotationDirection3d > 0);
            zoomSpeedIn3dSpinner.setValue(Math.abs(View3dSettings.getZoomSpeed()));
            invertInDirection.setSelected(View3dSettings.isZoomInverted());
        }, () -> {
            int rotationSpeed = (Integer) rotationDirectionIn3dSpinner.getValue();
            if (invertRotationIn3dBox.isSelected()) {
                View3dSettings.setRotationSpeed(rotationSpeed);
            } else {
                View3dSettings.setRotationSpeed(-rotationSpeed);
            }
            View3dSettings.setZoomSpeed(((Integer) zoomSpeedIn3dSpinner.getValue()).intValue());
            getApp().setZoomSpeed3d(((Integer) zoomSpeedIn3dSpinner.getValue()).intValue());
            View3dSettings.setZoomInverted(invertInDirection.isSelected());
            getApp().setZoomInverted3d(invertInDirection.isSelected());
            View3dSettings.setLinearSpeed(((Double) linearSpeedIn3dSpinner.getValue()).doubleValue());
            // The height is narrowed from double to float before it is stored.
            View3dSettings.setHumanHeight(((Double) heightIn3dSpinner.getValue()).floatValue());
        }));
        return panel;
    }
}
