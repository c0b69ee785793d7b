/*
 * Edits a project's publishing details in a modal dialog and takes the project from design,
 * through a build, to a copied publish folder. The constructor lays out the form, loads the
 * project through syncFields, and only then binds listeners. After that, edits call markCompiled,
 * and the action button routes by project state to startCompile, copyToTarget or cancelPublish.
 * The build runs as a Config future whose callbacks come back on the Swing thread through
 * finishPublish or rollbackToDesign. The phase field (1 while a build runs, 2 after it) and the
 * readyToPublish and compiled flags drive what refreshEnabled and updateButtons show, and
 * showAndWait blocks until the dialog hides.
 */
package unnamed;

import core.Config;
import core.DemoMode;
import core.FeatureType;
import core.Project;
import core.ProjectState;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;

    /**
     * Result of showAndWait. publishAndClose sets it when readyToPublish or compiled is true, and
     * finishPublish clears it again.
     */
    private boolean confirmed = false;
 
    /**
     * The project being edited. Form values reach it only through syncFields(true) and setLevel,
     * and its state only through setState.
     */
    private transient Project project;
    /**
     * Copy of the last state passed to setState, read by updateButtons. handleAction reads the
     * project's own state instead.
     */
    private ProjectState state;
    /**
     * Mode last chosen through selectedDemoMode or setDemoMode. The check button is enabled only
     * while this is not DISABLED.
     */
    private DemoMode demoMode;
    
    private JTextField nameField;
    private JTextArea descriptionArea;
    private JXDatePicker datePicker;
    private JButton publishButton;
    private JButton actionButton;
    private JButton closeButton;
    private JButton checkButton;
    private JComboBox<String> levelCombo;
    private JComboBox<String> demoCombo;

    private JLabel statusLabel;

    /**
     * Enables the publish button and disables the action button in refreshEnabled. It is set by
     * edits and checks, and recomputed from compiled by syncFields.
     */
    private boolean readyToPublish = false;

    /**
     * Set by edits and runCheck, cleared by publishAndClose and finishPublish. While it is true
     * and no build runs, the close button stays disabled.
     */
    private boolean compiled = false;

    /**
     * Config's keep-cache setting, saved by startCompile before it forces the setting on, and
     * restored by resetWorkspace.
     */
    private boolean keepCache;

    /**
     * Set to 1 by startCompile while the build runs, to 2 once built or published, and to 0 by
     * rollbackToDesign and closeDialog.
     */
    private int phase = 0;

    public Project getProject() {
        return this.project;
    }

    /**
     * Every field listener lands here, so any edit makes the dialog publishable and hides the
     * action button until the next refreshEnabled.
     */
    private void markCompiled() {
        this.compiled = true;
        this.readyToPublish = true;
        this.publishButton.setEnabled(true);
        this.actionButton.setEnabled(false);
        this.checkButton.setEnabled(this.demoMode != DemoMode.DISABLED);
    }

    /**
     * Builds the form top to bottom with MigLayout constraints. The order of the steps at the end
     * matters: pack, then place relative to the owner, then load values, then bind listeners.
     */
    public PublishDialog(Window owner, Project project) {
        super(owner, Messages.get(strings2[63],
                new Object[0]), Dialog.ModalityType.APPLICATION_MODAL);

        this.project = project;

        // layout
        this.getContentPane().setLayout(new MigLayout("", strings2[47],
                strings2[57]));

        // name
        JLabel nameLabel = new JLabel(Messages.get(strings2[42],
                new Object[0]));
        this.getContentPane().add(nameLabel, strings2[41]);
        this.nameField = new JTextField();
        this.getContentPane().add(this.nameField, strings2[54]);

        // description
        JLabel descriptionLabel = new JLabel(
                Messages.get(strings2[0],
                        new Object[0]));
        this.getContentPane().add(descriptionLabel, strings2[28]);
        this.descriptionArea = new JTextArea();
        this.descriptionArea.setFont(descriptionLabel.getFont());
        this.descriptionArea.setLineWrap(true);
        AppState[] flags = SettingsDialog.getFlags();
        this.descriptionArea.setWrapStyleWord(true);
        AppState[] flags1 = flags;
        JScrollPane descriptionScrollPane = new JScrollPane(descriptionArea);
        this.getContentPane().add(descriptionScrollPane, strings2[53]);

        // date
        JLabel dateLabel = new JLabel(
                Messages.get(strings2[67],
                        new Object[0]));
        this.getContentPane().add(dateLabel, strings2[64]);

        this.datePicker = new JXDatePicker();
        this.getContentPane().add(this.datePicker, strings2[9]);

        // level
        JLabel levelLabel = new JLabel(Messages.get(
                strings2[7], new Object[0]));
        this.getContentPane().add(levelLabel, strings2[43]);

        // Collects the label of every FeatureType except NONE, in declaration order. Combo index k
        // therefore stands for the FeatureType at ordinal k+1, which selectedLevel and setLevel
        // rely on.
        Vector<String> levelItems = new Vector<String>(FeatureType.values().length);
        FeatureType featureTypes[];
        int length2 = (featureTypes = FeatureType.values()).length;
        int i = 0;
        int b = flags1 == null ? 0 : 1;
        for (;;) {
            if (b != 0) {
                if (i >= length2) {
                    break;
                }
            }
            FeatureType featureType = featureTypes[i];
            if (featureType != FeatureType.NONE) {
                levelItems.add(featureType.getLabel());
            }
            i++;
            b = 1;
        }

        this.levelCombo = new JComboBox<String>(levelItems);
        this.getContentPane().add(this.levelCombo, strings2[11]);

        // demo mode
        JLabel demoLabel = new JLabel(Messages.get(
                strings2[13], new Object[0]));
        this.getContentPane().add(demoLabel, strings2[33]);

        // The three entries are read back by position: index 1 maps to DEMO_PATCH, index 2 to
        // DEMO_HQ_FLATTEN, and index 0 to DISABLED.
        Vector<String> demoItems = new Vector<String>();
        demoItems.add(Messages.get(strings2[23],
                new Object[0]));
        demoItems.add(Messages.get(strings2[27],
                new Object[0]));
        demoItems.add(Messages.get(strings2[52],
                new Object[0]));

        this.demoCombo = new JComboBox<String>(demoItems);
        this.getContentPane().add(this.demoCombo, strings2[40]);

        // status
        JLabel statusTitleLabel = new JLabel(
                Messages.get(strings2[10], new Object[0]));
        this.getContentPane().add(statusTitleLabel, strings2[14]);
        this.statusLabel = new JLabel(strings2[20]);
        this.getContentPane().add(this.statusLabel, strings2[36]);

        // check
        this.checkButton = new JButton(Messages.get(strings2[44], new Object[0]));
        this.getContentPane().add(this.checkButton, strings2[55]);
        // The check button ignores runCheck's boolean result.
        this.checkButton.addActionListener((ActionEvent e) -> {
            runCheck();
        });

        // publish
        this.publishButton = new JButton();
        this.publishButton.setIcon(IconLoader.load(strings2[48],strings2[61], 12));
        this.getContentPane().add(this.publishButton, strings2[45]);

        this.actionButton = new JButton(Messages.get(strings2[25], new Object[0]));
        this.getContentPane().add(this.actionButton, strings2[15]);

        // close
        this.closeButton = new JButton();
        this.closeButton.setIcon(IconLoader.load(strings2[48],
                strings2[5], 12));
        this.getContentPane().add(this.closeButton, strings2[18]);

        // display
        this.pack();
        this.setLocationRelativeTo(owner);

        // sync fields
        this.syncFields(false);

        // listeners
        this.bindListeners();

        // With no current AppState, installs a new two-element flags array through
        // SettingsDialog.setFlags.
        if (AppState.current() == null) {
            AppState[] appstates2 = new AppState[2];

            SettingsDialog.setFlags(appstates2);
        }
    }

    /**
     * Shows ModeDialog for the selected demo mode and returns its answer. On acceptance it drops
     * the project from Config, marks the dialog compiled, blocks window closing and restarts the
     * project in DESIGN before refreshing buttons.
     */
    private boolean runCheck() {
        boolean rc = ModeDialog.showFor(SwingUtilities.getWindowAncestor(this),
                this.selectedDemoMode(), false);

        if (rc) {
            this.discardCurrentProject();
            this.compiled = true;
            this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            this.beginPublish();
            this.updateButtons();
            this.refreshEnabled();
        }

        return rc;
    }

    /**
     * Wraps the single project in a one-element list for Config.discardProjects, passing false as
     * the second argument.
     */
    public static void discardProject(Project project) {
        Config config = Config.instance();

        config.discardProjects(Arrays.asList(new Project[] {
                project
        }), false);
    }

    private void discardCurrentProject() {
        PublishDialog.discardProject(this.project);
    }

    /**
     * Marks the dialog ready, opens a project update, and resets the state to DESIGN with phase 0.
     */
    private void beginPublish() {
        this.readyToPublish = true;

        this.project.beginUpdate();

        this.setState(ProjectState.DESIGN, 0);
    }

    /**
     * Every data field funnels into markCompiled. The three buttons dispatch to publishAndClose,
     * handleAction and closeDialog.
     */
    private void bindListeners() {
        ChangeBinder.bind(this.nameField, (ChangeEvent e) -> {
            this.markCompiled();
        });
        ChangeBinder.bind(this.descriptionArea, (ChangeEvent e) -> {
            this.markCompiled();
        });

        this.datePicker.addActionListener((ActionEvent e) -> {
            this.markCompiled();
        });
        this.levelCombo.addActionListener((ActionEvent e) -> {
            this.markCompiled();
        });

        // Re-reads the combo first, so demoMode is current when markCompiled decides whether the
        // check button is enabled.
        this.demoCombo.addActionListener((ActionEvent e) -> {
            this.selectedDemoMode();
            this.markCompiled();
        });

        this.publishButton.addActionListener((ActionEvent e) -> {
            publishAndClose();
        });

        this.actionButton.addActionListener((ActionEvent e) -> {
            this.handleAction();
        });

        this.closeButton.addActionListener((ActionEvent e) -> {
            this.closeDialog();
        });
    }

    /**
     * Records confirmation and writes the form into the project between beginUpdate and endUpdate,
     * then removes the project from Config.
     */
    private void publishAndClose() {
        this.confirmed = this.readyToPublish || this.compiled;

        this.project.beginUpdate();

        // Cleared before syncFields, because both of its paths set readyToPublish from compiled,
        // so the publish button ends up disabled.
        this.compiled = false;

        this.syncFields(true);

        this.discardCurrentProject();

        this.project.endUpdate();
    }

    /**
     * Dispatches on the project's state through stateOrdinals: DESIGN (1) starts a build, COMPILED
     * (2) copies the output, PUBLISHED (3) cancels back to COMPILED. Any other state only
     * refreshes the buttons. The future returned by startCompile is not kept.
     */
    private void handleAction() {
        AppState[] flags = SettingsDialog.getFlags();

        switch (stateOrdinals()[this.project.getState().ordinal()]) {
            case 1:
                this.startCompile();
                if (flags != null) {
                    this.refreshEnabled();
                    return;
                }
                break;
            case 2:
                break;
            case 3:
                this.cancelPublish();
                this.refreshEnabled();
                return;
            default:
                this.refreshEnabled();
                return;
        }
        this.copyToTarget();
        if (flags != null) {
            this.refreshEnabled();
            return;
        }
        this.cancelPublish();
        this.refreshEnabled();
    }

    /**
     * While a build runs (phase 1), the button cancels the build through Config and resets phase
     * instead of hiding. Otherwise hiding the dialog lets the modal setVisible call in showAndWait
     * return.
     */
    private void closeDialog() {
        AppState[] flags = SettingsDialog.getFlags();

        if (this.phase != 1) {
            this.setVisible(false);
            if (flags != null)
                return;
        }
        Config.instance().cancelBuild();
        this.phase = 0;
    }

    /**
     * Chooses the close label by phase and the action button's label and icon by phase, then by
     * state. The publish label and check icon are fixed.
     */
    private void updateButtons() {
        AppState[] flags = SettingsDialog.getFlags();

        ProjectState state = this.getState();

        String closeLabel;
        ImageIcon actionIcon;
        String actionLabel, publishLabel = Messages.get(strings2[21],
                new Object[0]);

        if (this.phase != 1)
            closeLabel = Messages.get(strings2[8], new Object[0]);
        else
            closeLabel = Messages.get(strings2[22], new Object[0]);

        // Labeled blocks pick one action label: phase 1 gives the stop variant. Otherwise DESIGN,
        // COMPILED and PUBLISHED each have their own label and icon, and any other state gets an
        // empty label. With flags present, each branch exits through done right after its
        // assignment.
        done: {
            if (this.phase == 1) {
                actionLabel = Messages.get(strings2[16], new Object[0]);
                actionIcon = IconLoader.load(strings2[29], strings2[32], 16);
                if (flags != null)
                    break done;
            }
            fallback: {
                published: {
                    switch (stateOrdinals()[state.ordinal()]) {
                        case 1:
                            actionLabel = Messages.get(strings2[2], new Object[0]);
                            actionIcon = IconLoader.load(strings2[3],
                                    strings2[66], 16);
                            if (flags != null)
                                break done;
                            break;
                        case 2:
                            break;
                        case 3:
                            break published;
                        default:
                            break fallback;
                    }
                    actionLabel = Messages.get(strings2[4], new Object[0]);
                    actionIcon = IconLoader.load(strings2[39], strings2[50], 16);
                    if (flags != null)
                        break done;
                }
                actionLabel = Messages.get(strings2[17], new Object[0]);
                actionIcon = IconLoader.load(strings2[51], strings2[19], 16);
                if (flags != null)
                    break done;
            }
            actionLabel = "";
            actionIcon = IconLoader.load(strings2[62], "", 16);
        }

        actionButton.setText(actionLabel);
        actionButton.setIcon(actionIcon);

        publishButton.setText(publishLabel);
        closeButton.setText(closeLabel);
        this.checkButton.setIcon(IconLoader.load(strings2[37],
                strings2[65], 16));
    }

    /**
     * Shifts the combo index up by one to skip NONE. For example, index 0 gives the FeatureType at
     * ordinal 1.
     */
    private FeatureType selectedLevel() {
        return FeatureType.values()[this.levelCombo.getSelectedIndex() + 1];
    }

    private ProjectState getState() {
        return this.state;
    }

    /**
     * Maps combo index 1 to DEMO_PATCH and 2 to DEMO_HQ_FLATTEN; other indexes, including -1 for
     * no selection, give DISABLED. It also stores the result in demoMode.
     */
    private DemoMode selectedDemoMode() {
        AppState[] flags = SettingsDialog.getFlags();

        int i = this.demoCombo.getSelectedIndex();

        switch (i) {
            case 1:
                this.demoMode = DemoMode.DEMO_PATCH;
                if (flags != null)
                    break;
            case 2:
                this.demoMode = DemoMode.DEMO_HQ_FLATTEN;
                if (flags != null)
                    break;
            default:
                this.demoMode = DemoMode.DISABLED;
                break;
        }

        return this.demoMode;
    }

    /**
     * A different mode invalidates Config's current build before the combo is updated. The mode is
     * mapped to a combo index through demoModeOrdinals: DEMO_PATCH (3) gives 1, DEMO_HQ_FLATTEN
     * (4) gives 2 when flags are present, and every other mode selects 0.
     */
    private void setDemoMode(DemoMode demoMode) {
        AppState[] flags = SettingsDialog.getFlags();

        if (this.demoMode != demoMode) {
            Config config = Config.instance();
            config.invalidateBuild();
        }

        this.demoMode = demoMode;

        int index;
        switch (demoModeOrdinals()[this.demoMode.ordinal()]) {
            case 3:
                index = 1;
                if (flags != null) {
                    this.demoCombo.setSelectedIndex(index);
                    return;
                }
                break;
            case 4:
                break;
            default:
                this.demoCombo.setSelectedIndex(0);
                return;
        }

        index = 2;
        if (flags != null) {
            this.demoCombo.setSelectedIndex(index);
            return;
        }
        index = 0;
        this.demoCombo.setSelectedIndex(index);
    }

    /**
     * Claims every key event delivered to this dialog.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        return true;
    }

    /**
     * Registers with the Workspace only while the dialog is shown. Because the dialog is
     * application-modal, setVisible(true) blocks until it is hidden, so the returned confirmed
     * value reflects the user's last action.
     */
    public boolean showAndWait() {
        Workspace.getInstance().register(this);

        this.setVisible(true);

        Workspace.getInstance().unregister(this);

        return this.confirmed;
    }

    /**
     * With save true, copies the form into the project; otherwise copies the project into the
     * form. Both paths end by recomputing readyToPublish from compiled and refreshing the buttons.
     */
    private void syncFields(boolean save) {
        AppState[] flags = SettingsDialog.getFlags();

        if (save) {
            this.project.setName(this.nameField.getText());
            this.project.setDescription(this.descriptionArea.getText());
            this.project.setDate(this.datePicker.getDate());
            this.project.setLevel(this.selectedLevel());

            // A saved change returns the project to DESIGN and resets phase to 0.
            if (this.project.isChanged())
                this.setState(ProjectState.DESIGN, 0);

            this.project.setDemoMode(this.selectedDemoMode());

            if (flags != null) {
                this.readyToPublish = this.compiled;
                this.updateButtons();
                this.refreshEnabled();
                return;
            }
        }

        this.nameField.setText(this.project.getName());
        this.descriptionArea.setText(this.project.getDescription());
        this.datePicker.setDate(this.project.getDate());
        this.setLevel(this.project.getLevel());
        this.demoMode = this.project.getDemoMode();
        this.setDemoMode(this.demoMode);
        // Reapplies the project's own state while keeping the current phase.
        this.setState(this.project.getState(), this.phase);

        this.readyToPublish = this.compiled;

        this.updateButtons();
        this.refreshEnabled();
    }

    /**
     * Writes the level into the project as well as the combo. A level's ordinal minus one is its
     * combo index, the inverse of selectedLevel.
     */
    private void setLevel(FeatureType level) {
        this.project.setLevel(level);
        this.levelCombo.setSelectedIndex(level.ordinal() - 1);
    }

    /**
     * Stores the phase and state and pushes the state into the project. The status label shows the
     * state's label only when this project is Config's active one, and a fixed message otherwise.
     */
    private void setState(ProjectState state, int phase) {
        this.phase = phase;

        AppState[] flags = SettingsDialog.getFlags();

        this.state = state;
        this.project.setState(state);
        AppState[] flags1 = flags;
        if (this.project == Config.instance().getActiveProject()) {
            this.statusLabel.setText(this.state.getLabel());
            if (flags1 != null)
                return;
        }
        this.statusLabel.setText(Messages.get(strings2[31], new Object[0]));
    }

    /**
     * Everything is disabled while phase is 1. For example, during a build with no cancel pending,
     * only the close button stays enabled, and closeDialog then cancels the build. When idle,
     * close requires compiled to be false, and action requires the active project and
     * readyToPublish to be false.
     */
    private void refreshEnabled() {
        boolean enabled = this.phase != 1;

        ChangeBinder.setEnabledRecursively(this, enabled);

        this.publishButton.setEnabled(enabled && this.readyToPublish);
        this.checkButton.setEnabled(enabled && this.demoMode != DemoMode.DISABLED);

        this.actionButton.setEnabled(this.project == Config.instance().getActiveProject() && enabled && !this.readyToPublish);

        this.closeButton.setEnabled(
                (this.phase == 1) && !Config.instance().isCancelling() || enabled && !this.compiled);
    }

    /**
     * Returns null when the user declines a prompt. Otherwise it returns the build's future, whose
     * callbacks run on the Swing thread because SwingUtilities::invokeLater is the executor.
     */
    private CompletableFuture<Status> startCompile() {
        Config config;
        Set<?> ids;
        // A build is already running from this dialog, so return a future that completes with
        // SKIPPED and start nothing.
        if (this.phase == 1)
            return CompletableFuture.<Status>supplyAsync(() -> Status.SKIPPED);

        config = Config.instance();

        // A build left running in Config is stopped, cancelled and cleared before the new one is
        // confirmed.
        if (config.isBuilding()) {
            Log.LOGGER.error(strings2[6]);
            config.stopBuild(true, true, this);
            config.cancelBuild();
            config.clearBuild();
        }

        ids = config.getBuildItems();
        // The prompt includes the number of build items. Any answer other than OK aborts with
        // null.
        if (JOptionPane.showConfirmDialog(this, Messages.get(strings2[59],
                ids.size()), Messages.get(strings2[26], 3),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return null;
        }

        // The build only runs in DEMO_HQ_FLATTEN. Other modes are switched, must pass runCheck,
        // and are then saved.
        if (this.selectedDemoMode() != DemoMode.DEMO_HQ_FLATTEN) {
            this.setDemoMode(DemoMode.DEMO_HQ_FLATTEN);
            if (!this.runCheck())
                return null;
            this.publishAndClose();
        }

        this.keepCache = config.isKeepCache();

        // Keep-cache is forced on for the build; resetWorkspace puts the saved value back.
        config.setKeepCache(true);

        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Phase 1 must be set before syncFields so refreshEnabled disables the form for the whole
        // build.
        this.phase = 1;

        this.syncFields(true);
        return config.build(null).thenApplyAsync(status -> {
            AppState[] flags = SettingsDialog.getFlags();

            // SUCCESS goes to finishPublish; any other status rolls back to DESIGN.
            if (status == Status.SUCCESS) {
                this.finishPublish();
                if (flags != null)
                    return status;
            }
            this.rollbackToDesign();
            return status;
        }, SwingUtilities::invokeLater).exceptionallyAsync(ex -> {
            Log.LOGGER.error(strings2[60]);
            Log.LOGGER.error(Log.stackTrace(ex));

            // An exception raised after finishPublish has set phase 2 leaves that state alone.
            if (this.phase < 2)
                this.rollbackToDesign();

            return Status.SKIPPED;
        }, SwingUtilities::invokeLater);
    }

    /**
     * Returns the project to DESIGN with phase 0 and restores the workspace settings.
     */
    private void rollbackToDesign() {
        this.setState(ProjectState.DESIGN, 0);
        this.resetWorkspace();
    }

    /**
     * Moves to COMPILED with phase 2, clears both flags, marks the project built and resets the
     * workspace. If the user agrees, the copy is queued as a later Swing event instead of running
     * inside this callback.
     */
    private void finishPublish() {
        this.setState(ProjectState.COMPILED, 2);

        this.compiled = false;
        this.readyToPublish = false;

        this.project.markBuilt();

        this.resetWorkspace();

        this.confirmed = false;

        if (JOptionPane.showConfirmDialog(this, Messages.get(strings2[24],
                new Object[0]), Messages.get(strings2[49], new Object[0]),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            SwingUtilities.invokeLater(() -> {
                this.copyToTarget();
            });
    }

    /**
     * Restores keep-cache, drops the project from Config, allows the window to close again,
     * refreshes the buttons, and asks Config to refresh.
     */
    private void resetWorkspace() {
        Config config = Config.instance();
        config.setKeepCache(this.keepCache);

        this.discardCurrentProject();

        this.setDefaultCloseOperation(HIDE_ON_CLOSE);
        this.updateButtons();
        this.refreshEnabled();

        Config config2 = Config.instance();
        config2.refresh();
    }

    /**
     * Refuses to run during a build. It saves the form, asks for a target, creates it, and copies
     * Config's output directory into it. It returns true only after a successful copy.
     */
    private boolean copyToTarget() {
        if (this.phase == 1)
            return false;
        this.syncFields(true);
        Path targetDir = this.resolveTargetPath();
        if (targetDir == null)
            return false;

        Config config = Config.instance();
        Path sourceDir = config.getOutputDir();

        try {
            if (!AppPaths.createDirectories(targetDir, true))
                return false;

            // The state becomes PUBLISHED before the copy, so the catch can revert it to COMPILED
            // if the copy or the directory updates fail.
            this.setState(ProjectState.PUBLISHED, 2);

            FileUtils.copyDirectory(sourceDir.toFile(), targetDir.toFile());
            config.setPublishDir(targetDir);
            this.project.setPublishDir(targetDir);
        } catch (Exception e) {
            this.setState(ProjectState.COMPILED, 2);
            Log.LOGGER.error(
                    strings2[1] + sourceDir + strings2[46]
                            + targetDir);
            Log.LOGGER.error(Log.stackTrace(e));

            this.discardCurrentProject();

            JOptionPane.showMessageDialog(null, strings2[56] + targetDir, "",
                    JOptionPane.ERROR_MESSAGE);

            return false;
        }

        this.updateButtons();

        // Offers to open the published folder; only YES opens it.
        int openChoice = JOptionPane.showConfirmDialog(null,
                Messages.get(strings2[34], strings2[35], strings2[38], targetDir),
                "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        if (openChoice == JOptionPane.YES_OPTION)
            LinkOpener.open(targetDir);

        return true;
    }

    /**
     * Takes the project back from PUBLISHED to COMPILED with phase 2 and saves the form. It
     * refuses during a build.
     */
    private boolean cancelPublish() {
        if (this.phase == 1)
            return false;
        this.setState(ProjectState.COMPILED, 2);
        this.syncFields(true);
        return true;
    }

    /**
     * Returns null when the project has no contents, no document is open, the chooser is
     * cancelled, or the final path fails AppPaths.isValid.
     */
    public Path resolveTargetPath() {
        if (this.project.getContents().isEmpty())
            return null;

        Document3 document = AppContext3.getInstance()
                .getDocument();

        if (document == null) {
            Log.LOGGER.error(strings2[30]);
            return null;
        }

        Path documentDir = document.getRootPath();
        Path defaultLocation = AppPaths.defaultPath;
        // An empty document root starts the chooser at AppPaths.defaultPath.
        if (CollectionUtils.isEmpty(documentDir))
            documentDir = defaultLocation;

        String prompt = Messages.get(strings2[12],
                new Object[0]);
        Path candidate = FileChooser.chooseDirectory(prompt, documentDir, this);
        if (candidate == null)
            return null;

        try {
            // The project name becomes a subfolder of the chosen directory. If resolving it
            // throws, a fixed folder name is used instead.
            candidate = candidate.resolve(this.project.getName());
        } catch (Exception e) {
            Log.LOGGER.error(Log.stackTrace(e));
            candidate = candidate.resolve(strings2[58]);
        }

        // A result equal to the default location gets one more fixed segment, so files are never
        // copied straight into it.
        if (candidate.equals(defaultLocation))

            try {
                candidate = candidate.resolve(strings2[68]);
            } catch (Exception e) {
                Log.LOGGER.error(Log.stackTrace(e));
                return null;
            }

        candidate = AppConfig.normalize(candidate);
        if (!AppPaths.isValid(candidate))
            return null;

        return candidate;
    }

	/**
	 * Lazily builds and caches a table from ProjectState ordinal to switch case: DESIGN 1,
	 * COMPILED 2, PUBLISHED 3. Unlisted states stay 0 and reach the default branches. Each lookup
	 * is guarded, so a constant missing from the runtime enum only leaves its slot at 0.
	 */
	static int[] stateOrdinals() {
		int[] map = stateOrdinalMap;
		if (map != null) {
			return map;
		}
		int[] ordinals = new int[ProjectState.values().length];
		try {
			ordinals[ProjectState.COMPILED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ProjectState.DESIGN.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[ProjectState.PUBLISHED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		stateOrdinalMap = ordinals;
		return ordinals;
	}

	/**
	 * Same lazy table for DemoMode: DISABLED 1, VIRTUAL 2, DEMO_PATCH 3, DEMO_HQ_FLATTEN 4,
	 * AUGMENT 5. setDemoMode uses cases 3 and 4; everything else reaches its default branch.
	 */
	static int[] demoModeOrdinals() {
		int[] map = demoOrdinalMap;
		if (map != null) {
			return map;
		}
		int[] ordinals = new int[DemoMode.values().length];
		try {
			ordinals[DemoMode.AUGMENT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DemoMode.DEMO_HQ_FLATTEN.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DemoMode.DEMO_PATCH.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DemoMode.DISABLED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinals[DemoMode.VIRTUAL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		demoOrdinalMap = ordinals;
		return ordinals;
	}

    private static final String strings;
    /**
     * Caches filled on first use. Two threads racing only build equal arrays.
     */
    private static volatile int[] stateOrdinalMap;
    private static volatile int[] demoOrdinalMap;
    /**
     * Message keys, layout constraints, icon names and log texts, indexed by position throughout
     * the class.
     */
    private static final String[] strings2;
    // decodes the string table from two length-prefixed, XOR-masked parts
    static {
        String[] strs = new String[69];
        int count = 0;
        String str = "";
        int length = str.length();
        char chunkLength = '\u001a';
        int pos = -1;
        int key = 109;
        boolean secondPart = false;
        int[] v = { 49, 104, 37, 11, 115, 24, 123 };
        while (true) {
            pos++;
            // Each chunk is read from just past the length character, so pos starts at -1 and is
            // advanced before every read.
            char[] charArray = str.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                charArray[i] = (char) (charArray[i] ^ (key ^ v[i % v.length]));
                i++;
            } while (i < charArray.length);
            // Chunks are stored in order, so their position in strs is the index used elsewhere.
            strs[count++] = new String(charArray).intern();
            pos += chunkLength;
            // When characters remain, the one at pos gives the next chunk's length.
            if (pos < length) {
                chunkLength = str.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            // After the first part runs out, the loop switches once to the second part, with its
            // own starting length and key. It ends when that part is used up.
            secondPart = true;
            str = "";
            length = str.length();
            chunkLength = '\u0017';
            pos = -1;
            key = 29;
        }
        strings2 = strs;
        // The last table entry is also kept in its own field.
        strings = strs[68];
    }
}
