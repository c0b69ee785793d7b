/*
 * Builds a modal Swing dialog that shows the licence state held by the profile object taken from
 * the owner, and lets the user enter a key, import a licence file, activate, deactivate, or
 * produce a registration report. A static initializer fills a string table for texts, resource
 * names and layout constraints, and the list of accepted licence file names. The constructor
 * builds all panels through initComponents, then either packs and positions the dialog or hides it
 * at once through closeDialog. refresh re-reads licenseManager and rewrites every field and
 * button, and runs after a confirmed key or settings entry, a loaded licence file and the report
 * dialog. Buttons carry a LicenseAction name as their action command, which updateButtons sets and
 * onPrimaryAction and submitActivation read back. Disposing the dialog while the profile is
 * unlicensed ends the JVM, whereas closeDialog only hides it.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for managing product licenses and activation.
 * <p>
 * Displays the current license status, expiry date, product and user information,
 * and provides controls for activating or deactivating licenses.
 * <p>
 * This dialog presents license information, file import support, and
 * integration with the licensing system (Cryptlex/License4J).
 */
public class LicenseDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * File types accepted by the file chooser and by drag-and-drop import.
     */
    private static List<ExactNameMatcher> licenseFileTypes;

    /** Encoded UI texts, resource names and layout constraints. */
    private static final String[] STRINGS;

    /** Whether a license was entered through this dialog. */
    static boolean activated = false;

    static {
        // Seven key values; the character at index i of a segment is combined with mask[i % 7], so
        // index 8 uses mask[1].
        final int[] mask = {63, 125, 104, 111, 70, 98, 42};
        // Table size fixed at 118; later code reads slots up to STRINGS[117], so the two parts
        // must yield that many segments.
        final String[] strings = new String[118];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first segment of the first part; each later length is read from the
        // character that follows a segment.
        int segmentLength = '\r';
        // Starts at -1 so that the increment at the top of the loop lands on the first character
        // of the segment.
        int position = -1;
        // Key of the first part; the second part uses a different key that is set when the first
        // part runs out.
        int key = 88;
        boolean lastPart = false;

        // each segment is preceded by its length; the data comes in two parts with different keys
        while (true) {
            // Steps over the length character (or, on the first pass, from -1 to 0) to the start
            // of the segment's text.
            position++;
            final char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;

            do {
                // Each character is XORed with the part key XORed with the rotating mask value, so
                // the same character decodes differently at different offsets.
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);

            // Entries are stored in the order they appear, so a string's index in STRINGS is its
            // segment position across both parts.
            strings[count++] = new String(chars).intern();

            // Now points at the length character of the next segment, or at or past the end of the
            // current part.
            position += segmentLength;

            // A further segment exists in this part: read its length from the current character
            // and go on.
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }

            // The end of the second part ends the loop; reaching the end of the first part instead
            // switches parts below.
            if (lastPart) {
                break;
            }

            // Second part: new data, new first-segment length, position reset to -1 and a new key,
            // with lastPart set so its end stops the loop.
            data = "";
            dataLength = data.length();
            segmentLength = '%';
            position = -1;
            key = 110;
            lastPart = true;
        }

        // Assigned only after the whole table is built, since the file type list below reads from
        // it.
        STRINGS = strings;
        // Three accepted licence file names, used both for the chooser filter in chooseLicenseFile
        // and for the drop check in onFilesDropped.
        licenseFileTypes = List.of(
            new ExactNameMatcher(STRINGS[29]),
            new ExactNameMatcher(STRINGS[74]),
            new ExactNameMatcher(STRINGS[78])
        );
    }

    /**
     * Loaded from the same resource as the close button icons, at size 24.
     */
    private Icon logoIcon = IconLoader.load(STRINGS[112], STRINGS[55], 24);

    /** Owner application context. */
    AppContext owner;

    /** Preferences for license operations. */
    SystemInfo licenseManager;

    /** Escape key action to close the dialog. */
    ActionListener escapeAction = e -> closeDialog();

    private JButton primaryButton;
    JButton importButton;
    private JTextField companyField;
    private JTextField mailField;
    private JPanel productPanel;
    private JPanel userInfoPanel;
    private JTextField expiryField;
    private JTextField statusField;
    private JTextField userNameField;
    JLabel messageLabel;
    private JPanel bottomPanel;
    private JLabel productLabel;
    private JPanel licensePanel;
    private JButton closeButton;
    private JTextField productKeyField;
    private JTextField lastCheckField;
    JButton secondaryButton;
    private JTextField versionField;
    private JButton fileButton;

    /**
     * Returns true if a license was entered through this dialog.
     *
     * @return true if activated
     */
    public static boolean isActivated() {
        return activated;
    }

    /**
     * Creates the license dialog.
     *
     * @param window the parent window
     * @param owner the application context
     */
    public LicenseDialog(final Window window, final AppContext owner) {
        // Application-modal, so other windows of the application take no input while the dialog is
        // shown.
        super(window, Dialog.ModalityType.APPLICATION_MODAL);

        this.owner = owner;
        // Every later status query and licence operation goes through this profile object.
        licenseManager = this.owner.getProfile();

        // The window icon is only set when the image could be loaded.
        final BufferedImage image = IconLoader.load(STRINGS[111]);

        if (image != null) {
            setIconImage(image);
        }

        setResizable(false);
        addComponentListener(new LicenseDialogListener(this));
        addWindowListener(new WindowExitListener(this));
        // Creates every field and button; refresh, closeDialog and the button helpers all rely on
        // them existing.
        initComponents();

        final KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape works anywhere in the focused window and goes through closeDialog, which hides
        // rather than disposes, so the exit check in dispose is not reached this way.
        rootPane.registerKeyboardAction(escapeAction, key, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Only in compact mode is the dialog sized and placed; otherwise it is hidden straight
        // away through closeDialog.
        if (licenseManager.isCompact()) {
            pack();
            setLocationRelativeTo(window);
        } else {
            closeDialog();
        }
    }

    /**
     * Returns the product of the profile's licence manager, falling back to MYSURVEYAPPLICATION
     * when the manager or its product is null.
     */
    private ApplicationType getApplicationType() {
        final LicenseManager2 flm = licenseManager.getLicenseManager();
        return flm != null && flm.getProduct() != null
            ? flm.getProduct()
            : ApplicationType.MYSURVEYAPPLICATION;
    }

    /**
     * Shows the dialog centered on the given frame.
     *
     * @param parent the parent frame
     */
    public void show(final JFrame parent) {
        // Centres on the frame before showing; with application modality, setVisible keeps the
        // caller waiting until the dialog is hidden.
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /**
     * Reached through the window's close button (DISPOSE_ON_CLOSE); if the profile still reports
     * no licence, the JVM exits with status -1 and super.dispose is never reached.
     */
    @Override
    public void dispose() {
        // force-exit if closed w/o key entered
        if (!licenseManager.isLicensed()) {
            System.exit(-1);
        }

        super.dispose();
    }

    /**
     * Rebuilds the whole view from licenseManager; buttons and close button are first set by
     * hasLicense, then refreshFields may override them from the licensed, activation and expiry
     * state.
     */
    final void refresh() {
        licensePanel.setVisible(true);
        userInfoPanel.setVisible(true);
        versionField.setText(licenseManager.getVersion());

        final boolean licensed = licenseManager.hasLicense();
        setButtonsEnabled(licensed);
        updateCloseButton(licensed);

        if (licensed) {
            productLabel.setText(licenseManager.getProductName());
            productKeyField.setText(licenseManager.getProductKey());
            productKeyField.setToolTipText(licenseManager.getProductKey());
        } else {
            // No licence: product label and status show fallback texts in red and the user fields
            // are cleared; refreshFields below may still rewrite the status text.
            productLabel.setText(STRINGS[33]);
            statusField.setText(Messages2.get(STRINGS[24]));
            statusField.setForeground(Color.red);
            userNameField.setText("");
            mailField.setText("");
            companyField.setText("");
        }

        refreshFields();

        // Height comes from the panel layout computed in the previous pass, before pack lays the
        // dialog out again.
        setSize(getWidth(), getPreferredHeight());
        pack();
    }

    /**
     * Bottom of the product panel, or of the user panel when it is visible, plus a 50 pixel margin
     * and the bottom panel's height; e.g. user panel bottom 420 and bottom panel 40 give 50 + 420
     * + 40 = 510.
     */
    private int getPreferredHeight() {
        final int margin = 50;
        int prefHeight = margin + (int) productPanel.getBounds().getMaxY();

        // refresh makes the user panel visible before calling this, so from there the user panel's
        // bottom is always used.
        if (userInfoPanel.isVisible()) {
            prefHeight = margin + (int) userInfoPanel.getBounds().getMaxY();
        }

        prefHeight += bottomPanel.getHeight();

        return prefHeight;
    }

    /**
     * Writes the status text first; both branches may replace it, and a warning note is appended
     * afterwards to whatever text is left.
     */
    private void refreshFields() {
        statusField.setText(licenseManager.getStatusText());

        // Licensed profiles go through the activation state; unlicensed ones show the profile's
        // error message in red, log it, hide all three licence buttons and use the not-ok close
        // button.
        if (licenseManager.isLicensed()) {
            updateActivationState();
        } else {
            String statusMessage = licenseManager.getErrorMessage();
            statusField.setText(statusMessage);
            Log.logger.error(STRINGS[62] + statusMessage);
            statusField.setForeground(Color.red);
            updateButtons(LicenseAction.NONE);
            updateCloseButton(false);
        }

        // Appended after the branch above so the warning note follows either the activation text
        // or the error message.
        if (licenseManager.hasWarning()) {
            statusField.setText(statusField.getText() + " " + Messages2.get(STRINGS[8]));
        }

        // Runs after the activation branches, so an expired licence leaves the close button in its
        // not-ok form whatever those branches chose.
        updateExpiry();

        lastCheckField.setText(licenseManager.getLastCheck());
        userNameField.setText(licenseManager.getUserField(UserField.USER_NAME));
        mailField.setText(licenseManager.getUserField(UserField.USER_MAIL));
        companyField.setText(licenseManager.getUserField(UserField.USER_COMPANY));
    }

    /**
     * Expiry text comes from the profile; an expired licence turns it red and switches the close
     * button to its not-ok form, otherwise it is blue.
     */
    private void updateExpiry() {
        expiryField.setText(licenseManager.getExpiryText());

        if (licenseManager.isExpired()) {
            expiryField.setForeground(Color.RED);
            updateCloseButton(false);
        } else {
            expiryField.setForeground(Color.BLUE);
        }
    }

    /**
     * Three cases: activated offers deactivation, pending activation hides the licence buttons,
     * and not yet activated offers activation; the status text is only replaced when the licence
     * kind is not CRYPTLEX.
     */
    private void updateActivationState() {
        if (licenseManager.isActivated()) {
            if (licenseManager.getKind() != LicenceKind.CRYPTLEX) {
                statusField.setText(Messages2.get(STRINGS[65]));
            }

            // Dark green marks an activated licence.
            statusField.setForeground(new Color(0, 130, 0));
            updateCloseButton(true);
            updateButtons(LicenseAction.DEACTIVATE_LICENSE);
            closeButton.setEnabled(true);
        } else if (licenseManager.isActivationPending()) {
            if (licenseManager.getKind() != LicenceKind.CRYPTLEX) {
                statusField.setText(Messages2.get(STRINGS[12]));
            }

            statusField.setForeground(new Color(0, 130, 0));
            expiryField.setText(Messages2.get(STRINGS[66]));
            statusField.setForeground(Color.blue);
            expiryField.setForeground(Color.blue);
            updateButtons(LicenseAction.NONE);
            updateCloseButton(true);
            closeButton.setEnabled(true);
        } else {
            if (licenseManager.getKind() != LicenceKind.CRYPTLEX) {
                statusField.setText(Messages2.get(STRINGS[81]));
            }

            // The cast selects the Date overload of formatDate for a null argument.
            expiryField.setText(Messages2.get(STRINGS[57]) + licenseManager.formatDate((Date) null));
            statusField.setForeground(Color.blue);
            expiryField.setForeground(Color.blue);
            updateButtons(LicenseAction.ACTIVATE_LICENSE);
            updateCloseButton(false);
        }
    }

    /**
     * Sets text, visibility, enabled state and the action command of the three licence buttons;
     * the command is what onPrimaryAction and submitActivation later read to decide between
     * activating and deactivating.
     */
    private void updateButtons(final LicenseAction action) {
        switch (action) {
            case ACTIVATE_LICENSE:
                // With a key field the text is taken from the table as is; otherwise it goes
                // through Messages2 as a message key.
                primaryButton.setText(
                        licenseManager.hasKeyField()
                        ? STRINGS[95]
                        : Messages2.get(STRINGS[38]));
                primaryButton.setActionCommand(action.name());
                primaryButton.setVisible(true);
                primaryButton.setEnabled(true);

                secondaryButton.setEnabled(licenseManager.canSubmit());
                secondaryButton.setVisible(true);

                secondaryButton.setActionCommand(action.name());
                secondaryButton.setText(Messages2.get(STRINGS[116]));

                fileButton.setText(Messages2.get(STRINGS[49]));
                fileButton.setEnabled(licenseManager.canSubmit());
                fileButton.setVisible(true);
                break;

            case DEACTIVATE_LICENSE:
                primaryButton.setActionCommand(action.name());
                primaryButton.setText(Messages2.get(STRINGS[63]));

                primaryButton.setText(
                        licenseManager.hasKeyField()
                        ? STRINGS[67]
                        : Messages2.get(STRINGS[76]));
                // Deactivation stays disabled while the profile reports the activation as locked.
                primaryButton.setEnabled(!licenseManager.isActivationLocked());
                primaryButton.setVisible(true);

                secondaryButton.setActionCommand(action.name());
                secondaryButton.setText(Messages2.get(STRINGS[109]));
                secondaryButton.setEnabled(licenseManager.canRelease());
                secondaryButton.setVisible(true);

                fileButton.setActionCommand(action.name());
                fileButton.setText(Messages2.get(STRINGS[85]));
                fileButton.setEnabled(licenseManager.canReset());
                fileButton.setVisible(true);
                break;

            // Any other action, NONE included, hides and disables all three buttons and sets their
            // commands to NONE, so a click can no longer start a task.
            default:
                primaryButton.setActionCommand(LicenseAction.NONE.name());
                primaryButton.setVisible(false);
                primaryButton.setEnabled(false);

                secondaryButton.setActionCommand(LicenseAction.NONE.name());
                secondaryButton.setVisible(false);
                secondaryButton.setEnabled(false);

                fileButton.setActionCommand(LicenseAction.NONE.name());
                fileButton.setVisible(false);
                fileButton.setEnabled(false);
        }
    }

    /**
     * Bound to the import button; the profile decides whether a settings dialog or key entry is
     * used, and only a confirmed result sets the shared activated flag and refreshes the view.
     */
    private void activateLicense(final ActionEvent e) {
        boolean ok;

        if (licenseManager.supportsFileImport()) {
            ok = importLicenseFile();
        } else {
            ok = enterLicenseKey();
        }

        if (ok) {
            activated = true;
            refresh();
        }
    }

    /**
     * Opens the settings dialog for the current licence level; anything but OK leaves the profile
     * unchanged and returns false.
     */
    private boolean importLicenseFile() {
        final LicenseLevel licenseLevel = licenseManager.getLicenseLevel();
        final LicenseSettingsDialog settingsDialog = new LicenseSettingsDialog(this, licenseLevel);

        settingsDialog.setVisible(true);

        if (settingsDialog.getResultCode() != JOptionPane.OK_OPTION) {
            return false;
        }

        // Settings are passed to the profile only after the dialog has been confirmed.
        licenseManager.setSettings(settingsDialog.getSettings());
        return true;
    }

    /**
     * Returns false only when the key frame is not confirmed with OK; after OK it returns true
     * even when no key is given or applyKey fails, in which case the profile's error is shown
     * first.
     */
    private boolean enterLicenseKey() {
        final Frame2 frame = new Frame2(this);
        frame.setVisible(true);

        if (frame.getResult() != JOptionPane.OK_OPTION) {
            return false;
        }

        final String key = frame.getEnteredKey();

        if (key != null) {
            if (!licenseManager.applyKey(key)) {
                final String msg = licenseManager.getErrorMessage();
                JOptionPane.showMessageDialog(this,
                    STRINGS[79] + msg,
                    STRINGS[69],
                    JOptionPane.ERROR_MESSAGE);
            }
        }

        return true;
    }

    /**
     * The close button switches to its not-ok form before any task starts; the button's current
     * action command decides what runs, and NONE or any other value does nothing.
     */
    private void onPrimaryAction(final ActionEvent e) {
        updateCloseButton(false);

        final LicenseAction action = LicenseAction.fromName(primaryButton.getActionCommand());

        switch (action) {
            case ACTIVATE_LICENSE:
                startActivationTask(e);
                break;

            case DEACTIVATE_LICENSE:
                startDeactivationTask(e);
                break;

            default:
                break;
        }
    }

    /**
     * Buttons are disabled around starting the task so a second click cannot start another one;
     * the message label then shows a progress text.
     */
    private void startActivationTask(final ActionEvent e) {
        setButtonsEnabled(false);
        importButton.setEnabled(false);
        new ActivationTask(this).execute();
        messageLabel.setText(Messages2.get(STRINGS[86]));
        setButtonsEnabled(false);
        importButton.setEnabled(false);
    }

    /**
     * Secondary and file buttons need both the flag and the profile's permission, canSubmit and
     * canReset respectively.
     */
    private void setButtonsEnabled(final boolean enabled) {
        primaryButton.setEnabled(enabled);
        secondaryButton.setEnabled(enabled && licenseManager.canSubmit());
        fileButton.setEnabled(enabled && licenseManager.canReset());
    }

    /**
     * Starts the task first, then shows the progress text and disables the buttons, including
     * import.
     */
    private void startDeactivationTask(final ActionEvent e) {
        new DeactivationTask(this).execute();
        messageLabel.setText(Messages2.get(STRINGS[4]));
        setButtonsEnabled(false);
        importButton.setEnabled(false);
    }

    /**
     * Both forms load their icon from the same resource with a different second argument, at size
     * 24.
     */
    private void updateCloseButton(final boolean ok) {
        final String image = STRINGS[112];

        if (ok) {
            closeButton.setText(Messages2.get(STRINGS[70]));
            closeButton.setIcon(IconLoader.load(image, STRINGS[98], 24));
        } else {
            closeButton.setText(Messages2.get(STRINGS[11]));
            closeButton.setIcon(IconLoader.load(image, STRINGS[94], 24));
        }
    }

    /**
     * Closes the current workspace if one exists, shows a message when the licence level is still
     * UNDEFINED, then hides the dialog; hiding does not call dispose, so the exit check there does
     * not run.
     */
    final void closeDialog() {
        if (Workspace.getInstance() != null) {
            Workspace.getInstance().close();
        }

        if (licenseManager.getLicenseLevel() == LicenseLevel.UNDEFINED) {
            MessageDialogs.showClickableMessage(this);
        }

        setVisible(false);
    }

    /**
     * Does nothing unless a licence was entered through this dialog; otherwise it shows an
     * information message and then shuts the parent window down when the application and its
     * parent window exist.
     */
    private void confirmQuit() {
        if (!isActivated()) {
            return;
        }

        final boolean confirmFile = true;

        if (confirmFile) {
            JOptionPane.showMessageDialog(this,
                    Messages2.get(STRINGS[10]),
                    Messages2.get(STRINGS[46]),
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            // ask to quit program
            final int result = JOptionPane.showOptionDialog(
                    this,
                    Messages2.get(STRINGS[35]),
                    Messages2.get(STRINGS[37]),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null, null, null);

            if (result != JOptionPane.NO_OPTION) {
                return;
            }
        }

        // Both the application and its parent window may be absent, in which case no shutdown
        // happens.
        App app = App.getInstance();
        final ParentWindow myparent = app == null ? null : app.getParentWindow();

        if (myparent != null) {
            myparent.shutdown();
        }
    }

    private void initComponents() {
        // Closing the window through the title bar calls dispose, and so the licence exit check
        // there.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(Messages2.get(STRINGS[101]));

        // Content pane rows, top to bottom: image panel, hidden check box, product panel, user
        // panel and bottom panel, each placed by its constraint string.
        getContentPane().setLayout(new MigLayout("", STRINGS[51], STRINGS[28]));

        final JPanel panel = new JPanel();
        panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        panel.setLayout(new MigLayout(STRINGS[91], STRINGS[117], STRINGS[102]));

        final JLabel importLabel = new JLabel("");
        // The image label stays empty when the image cannot be loaded.
        final BufferedImage image = IconLoader.load(STRINGS[115]);

        if (image != null) {
            importLabel.setIcon(new ImageIcon(image));
        }

        panel.add(importLabel, STRINGS[107]);

        getContentPane().add(panel, STRINGS[60]);

        final JCheckBox showOnStartupBox = new JCheckBox(
                Messages2.get(STRINGS[90]));
        getContentPane().add(showOnStartupBox, STRINGS[23]);
        // Added to the layout but kept hidden.
        showOnStartupBox.setVisible(false);

        // Order matters: the product panel builds the licence panel and its buttons, which refresh
        // and updateButtons later use.
        createInfoPanel();
        createUserPanel();
        createBottomPanel();
    }

    private void createInfoPanel() {
        productPanel = new JPanel();
        productPanel.setBorder(new TitledBorder(
                UIManager.getBorder(STRINGS[2]),
                Messages2.get(STRINGS[77]),
                TitledBorder.LEADING,
                TitledBorder.TOP, null));
        // Name and version sit above the nested licence panel.
        productPanel.setLayout(new MigLayout("",
                STRINGS[50],
                STRINGS[52]));

        JLabel nameLabel = new JLabel(Messages2.get(STRINGS[92]));
        productPanel.add(nameLabel, STRINGS[25]);
        productLabel = new JLabel();
        productLabel.setFont(new Font(STRINGS[18], 1, 14));
        productPanel.add(productLabel, STRINGS[0]);

        final JLabel versionLabel = new JLabel(Messages2.get(STRINGS[73]));
        productPanel.add(versionLabel, STRINGS[93]);
        versionField = new JTextField();
        // Disabled and not editable; refresh fills it with the profile's version.
        versionField.setEnabled(false);
        versionField.setEditable(false);
        versionField.setColumns(10);
        productPanel.add(versionField, STRINGS[36]);

        // The licence panel is nested inside the product panel, so its height counts in the
        // product panel bounds used by getPreferredHeight.
        createLicensePanel();

        getContentPane().add(productPanel, STRINGS[83]);
    }

    private void createLicensePanel() {
        licensePanel = new JPanel();
        licensePanel.setLayout(new MigLayout(STRINGS[91],
                STRINGS[34],
                STRINGS[108]));

        final JLabel statusLabel = new JLabel();
        statusLabel.setText(Messages2.get(STRINGS[88]));
        licensePanel.add(statusLabel, STRINGS[104]);
        // Status, expiry, last check and key fields are read-only; only refresh and its helpers
        // write them.
        statusField = new JTextField();
        statusField.setEditable(false);
        licensePanel.add(statusField, STRINGS[59]);

        final JLabel expiryLabel = new JLabel();
        expiryLabel.setText(Messages2.get(STRINGS[68]));
        licensePanel.add(expiryLabel, STRINGS[53]);
        expiryField = new JTextField();
        expiryField.setEditable(false);
        licensePanel.add(expiryField, STRINGS[41]);

        final JLabel lastCheckLabel = new JLabel();
        lastCheckLabel.setText(Messages2.get(STRINGS[82]));
        licensePanel.add(lastCheckLabel, STRINGS[71]);
        lastCheckField = new JTextField();
        lastCheckField.setFont(new Font(STRINGS[18], 0, 11));
        lastCheckField.setEditable(false);
        licensePanel.add(lastCheckField, STRINGS[20]);

        final JLabel keyLabel = new JLabel();
        keyLabel.setText(Messages2.get(STRINGS[3]));
        licensePanel.add(keyLabel, STRINGS[14]);
        productKeyField = new JTextField();
        productKeyField.setFont(new Font(STRINGS[18], 2, 10));
        productKeyField.setEditable(false);
        licensePanel.add(productKeyField, STRINGS[114]);

        createButtons();

        final JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new MigLayout(STRINGS[91],
                STRINGS[45],
                STRINGS[44]));

        messageLabel = new JLabel();
        messageLabel.setForeground(Color.red);
        // A single space keeps the label's height before any progress text is set.
        messageLabel.setText(" ");
        messagePanel.add(messageLabel, STRINGS[13]);
        licensePanel.add(messagePanel, STRINGS[21]);

        productPanel.add(licensePanel, STRINGS[75]);
    }

    /**
     * Each button starts with the ACTIVATE_LICENSE command, which updateButtons replaces once
     * refresh runs.
     */
    private void createButtons() {
        primaryButton = new JButton(Messages2.get(STRINGS[89]));
        primaryButton.setFont(new Font(STRINGS[1], Font.BOLD, 11));
        licensePanel.add(primaryButton, STRINGS[64]);

        // The primary button dispatches on its own action command.
        primaryButton.addActionListener(e -> onPrimaryAction(e));
        primaryButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());

        secondaryButton = new JButton(Messages2.get(STRINGS[106]));
        // The secondary button opens the report dialog, activating or deactivating according to
        // its command.
        secondaryButton.addActionListener(e -> submitActivation());
        secondaryButton.setFont(new Font(STRINGS[18], Font.BOLD, 11));
        secondaryButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        licensePanel.add(secondaryButton, STRINGS[47]);

        fileButton = new JButton(Messages2.get(STRINGS[54]));
        fileButton.addActionListener(e -> chooseLicenseFile());
        fileButton.setFont(new Font(STRINGS[18], Font.BOLD, 11));
        fileButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        // Files dropped onto the file button go to onFilesDropped, in addition to the click that
        // opens the chooser.
        new FileDropHandler(fileButton, files -> onFilesDropped(files));
        licensePanel.add(fileButton, STRINGS[56]);
    }

    /**
     * Builds a report dialog for the current direction from the owner's app id and a hardware id
     * taken from the host name, shows it, then refreshes the view.
     */
    private void submitActivation() {
        // Any command other than ACTIVATE_LICENSE, DEACTIVATE_LICENSE included, counts as
        // deactivation.
        final boolean activating = secondaryButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());

        final String prodKey = owner.getAppId();
        final String machineCode = HardwareID.getHardwareIDFromHostName();

        // For deactivation the path is set from the profile's request before the dialog opens.
        if (!activating) {
            AppPaths.setPath(licenseManager.buildRequest(false));
        }

        ReportDialog dlg = null;

        // CRYPTLEX licences use their own report dialog; every other kind uses the plain one.
        if (licenseManager.getKind() == LicenceKind.CRYPTLEX) {
            dlg = new CryptlexReportDialog(this, activating, prodKey, machineCode, licenseManager);
        } else {
            dlg = new ReportDialog(this, activating, prodKey, machineCode, licenseManager);
        }

        dlg.setVisible(true);

        refresh();
    }

    /**
     * Offers a single-file open dialog limited to the accepted licence file names, loads the
     * chosen file, refreshes, and reports an error if the licence is still not activated.
     */
    private void chooseLicenseFile() {
        final FileChooser fc = new FileChooser();
        boolean done = false;
        fc.setMultiSelectionEnabled(false);
        fc.setDialogTitle(Messages2.get(STRINGS[19]));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        // The filter's allowed names come from the same list that onFilesDropped checks.
        fc.addChoosableFileFilter(new FileNameExtensionFilter(
                Messages2.get(STRINGS[100]),
                ExactNameMatcher.toNames(licenseFileTypes)));

        File importFile = null;

        // Repeats until a file is approved or the dialog is cancelled; cancelling sets done and
        // skips the import.
        while (!done && (importFile == null)) {
            final int result = fc.showOpenDialog(this);

            if (result == JFileChooser.APPROVE_OPTION) {
                importFile = fc.getSelectedFile();
            } else {
                done = true;
            }
        }

        if (!done) {
            importFile = fc.getSelectedFile();
            licenseManager.loadLicenseFile(importFile);
            refresh();

            // Checked after refresh, so the error message goes with the state just shown.
            if (!licenseManager.isActivated()) {
                JOptionPane.showMessageDialog(this,
                        Messages2.get(STRINGS[96]) + licenseManager.getFileName() + STRINGS[39],
                        Messages2.get(STRINGS[103]),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Holds the import, close and report buttons; its height is added in getPreferredHeight.
     */
    private void createBottomPanel() {
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new MigLayout(STRINGS[30],
                STRINGS[84],
                STRINGS[16]));

        importButton = new JButton();
        importButton.setIcon(IconLoader.load(STRINGS[72], STRINGS[58], 24));
        importButton.setText(Messages2.get(STRINGS[17]));
        // Import is enabled only when the profile is not locked; later refreshes do not re-check
        // this.
        importButton.setEnabled(!licenseManager.isLocked());
        importButton.addActionListener(this::activateLicense);

        bottomPanel.add(importButton, STRINGS[26]);

        closeButton = new JButton(Messages2.get(STRINGS[31]));
        // The close button hides the dialog through closeDialog rather than disposing it.
        closeButton.addActionListener(e -> closeDialog());
        closeButton.setIcon(IconLoader.load(STRINGS[112], STRINGS[15], 24));
        bottomPanel.add(closeButton, STRINGS[105]);

        // The report button opens a popup menu of report actions below itself.
        final JButton reportButton = new JButton(Messages2.get("licence.report"));
        reportButton.addActionListener(e -> showReportMenu(reportButton));
        bottomPanel.add(reportButton);

        getContentPane().add(bottomPanel, STRINGS[22]);
    }

    /** The registration report of the licence: copied to the clipboard, saved into a folder or sent by e-mail. */
    private void showReportMenu(final JButton button) {
        final Account account = Workspace.getContext();
        final String productName = licenseManager.getProductName();
        // A report with the current account when one exists, otherwise without it.
        final RegistrationReport report = account == null
                ? new RegistrationReport(this, owner, productName)
                : new RegistrationReport(this, owner, productName, account);
        final JPopupMenu menu = new JPopupMenu();
        menu.add(Messages2.get("licence.copy")).addActionListener(e -> report.copyToClipboard());
        menu.add(Messages2.get("licence.save")).addActionListener(e -> {
            final JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                report.saveReport(fc.getSelectedFile());
            }
        });
        // Mail failures are logged and not shown to the user.
        menu.add(Messages2.get("licence.mail")).addActionListener(e -> {
            try {
                report.sendByMail();
            } catch (IOException | URISyntaxException ex) {
                Log.logger.error(Log.stackTrace(ex));
            }
        });
        // Shows the menu right below the button, aligned with its left edge.
        menu.show(button, 0, button.getHeight());
    }

    /**
     * Read-only name, mail and company fields, filled by refreshFields and cleared by refresh when
     * no licence exists.
     */
    private void createUserPanel() {
        userInfoPanel = new JPanel();
        userInfoPanel.setBorder(new TitledBorder(
                UIManager.getBorder(STRINGS[42]),
                Messages2.get(STRINGS[99]),
                TitledBorder.LEADING,
                TitledBorder.TOP, null));
        userInfoPanel.setLayout(new MigLayout("",
                STRINGS[40],
                STRINGS[80]));

        final JLabel userNameLabel = new JLabel();
        userNameLabel.setText(Messages2.get(STRINGS[87]));
        userNameField = new JTextField();
        userNameField.setEditable(false);
        userInfoPanel.add(userNameLabel, STRINGS[110]);
        userInfoPanel.add(userNameField, STRINGS[48]);

        final JLabel userMailLabel = new JLabel();
        userMailLabel.setText(Messages2.get(STRINGS[32]));
        mailField = new JTextField();
        mailField.setEditable(false);
        userInfoPanel.add(userMailLabel, STRINGS[6]);
        userInfoPanel.add(mailField, STRINGS[61]);

        final JLabel userCompanyLabel = new JLabel();
        userCompanyLabel.setText(Messages2.get(STRINGS[97]));
        companyField = new JTextField();
        companyField.setEditable(false);
        userInfoPanel.add(userCompanyLabel, STRINGS[9]);
        userInfoPanel.add(companyField, STRINGS[7]);

        getContentPane().add(userInfoPanel, STRINGS[43]);
    }

    /**
     * Drop handler for the file button; an array that isEmpty reports empty is ignored.
     */
    private void onFilesDropped(File[] files) {
        if (CollectionUtils.isEmpty(files)) {
            return;
        }

        // Only the first dropped file is used; any others are ignored.
        File importFile = files[0];

        // only accepted license file types are imported
        if (!licenseFileTypes.contains(ExactNameMatcher.forFile(importFile))) {
            return;
        }

        // Loading, refresh and the error check follow the same order as in chooseLicenseFile.
        licenseManager.loadLicenseFile(importFile);
        refresh();

        if (!licenseManager.isActivated()) {
            JOptionPane.showMessageDialog(this,
                    Messages2.get(STRINGS[113]) + licenseManager.getFileName() + STRINGS[27],
                    Messages2.get(STRINGS[5]),
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
