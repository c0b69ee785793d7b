/*
 * A modal utility dialog that offers two ways to report a problem. The preselected option copies
 * report text to the clipboard and opens a report page in the desktop browser. The alternative
 * builds a message and hands it to the desktop browse action as a URI made from a format string.
 * The constructor runs initLayout, which adds a heading, then buildSection (buildOptions, then
 * buildAdvanced), then addButtons; all of them add to the shared contentPanel, and both radio
 * buttons join choiceGroup. Every key and layout constraint comes from the static strings table,
 * so that table must be filled before any instance is built.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ReportDialog extends JDialog{
    private static final long serialVersionUID = 1L;
    protected final JPanel contentPanel = new JPanel();
    /**
     * Set by the constructor and read only when buildBody runs on a click, so a value assigned
     * after construction still reaches the message body.
     */
    public String note ="";
    protected final ButtonGroup choiceGroup = new ButtonGroup();
    /**
     * Holds this same instance so the button lambdas can hide or dispose the dialog.
     */
    private JDialog dialog;
    /**
     * Filled once by the static initializer; the code uses indices 0 through 60, which matches the
     * 61 slots allocated there.
     */
    private static final String[] strings;

    // Decodes the packed string table used by this dialog.
    static {
        String[] decoded = new String[61];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk length is a constant; every later length is read from the character
        // just before its chunk.
        char chunkLength = '!';
        int offset = -1;
        outer:
        while (true) {
            // The first packed source uses key 57 and the second uses 58 (set before stage becomes
            // 0), so the two sources are decoded with different keys.
            int key = 57;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int pos = 0;
                boolean xorFirst = chars.length <= 1;
                while (xorFirst || pos < chars.length) {
                    int mask;
                    // The mask cycles with period seven over the character position, and each
                    // character is XORed with key ^ mask. For example, at position 8 the case is 8
                    // % 7 = 1, so the mask is 59; with key 57 the value is 57 ^ 59 = 2, which
                    // flips only bit 1.
                    switch (pos % 7) {
                        case 0:
                            mask = 48;
                            break;
                        case 1:
                            mask = 59;
                            break;
                        case 2:
                            mask = 24;
                            break;
                        case 3:
                            mask = 4;
                            break;
                        case 4:
                            mask = 49;
                            break;
                        case 5:
                            mask = 45;
                            break;
                        default:
                            mask = 95;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                    pos++;
                    xorFirst = false;
                }
                // Interning lets equal decoded entries share one instance.
                String value = new String(chars).intern();
                // Stage -1 means the first source is being read. When it runs out (default
                // branch), the loop switches to the second source. Stage 0 means the second
                // source; when it runs out, the array is published and the outer loop ends.
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // After this step, offset points at the length character of the next
                        // chunk; the offset++ at the top of the next pass steps past it.
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        // The field is assigned only after both sources are fully consumed.
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = packed.length();
                        chunkLength = '\u0017';
                        offset = -1;
                        break;
                }
                key = 58;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * primary selects which message keys are shown. pack runs after initLayout so the size fits
     * the finished components, and setLocationRelativeTo runs after pack so placement uses that
     * final size. A close operation of 2 is DISPOSE_ON_CLOSE.
     */
    public ReportDialog(JDialog owner, boolean primary, String details, String note, SystemInfo systemInfo) {
        super(owner);
        this.setResizable(false);
        this.setType(Window.Type.UTILITY);
        this.setTitle(Messages2.get(strings[50]));
        this.dialog = this;
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.setDefaultCloseOperation(2);
        this.note = note;
        this.initLayout(primary, details, systemInfo);
        this.pack();
        this.setLocationRelativeTo(owner);
    }

    protected void initLayout(boolean primary, String details, SystemInfo systemInfo) {
        this.setBounds(100, 100, 672, 425);
        this.getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(this.contentPanel, strings[57]);
        this.contentPanel.setLayout(new MigLayout("", strings[46], strings[43]));
        String unusedText = "";
        String heading = Messages2.get(strings[49]);
        // A non-primary report swaps in a different heading key; the same pattern repeats for the
        // other primary-dependent texts below.
        if (!primary) {
            heading = Messages2.get(strings[22]);
        }
        JLabel jLabel = new JLabel(heading);
        this.contentPanel.add(jLabel, strings[11]);
        this.buildSection(primary, details, systemInfo);
        this.addButtons();
    }

    /**
     * Adds the close button; making it the root pane's default button lets Enter dispose the
     * dialog.
     */
    protected void addButtons() {
        JPanel jPanel = new JPanel();
        this.getContentPane().add(jPanel, strings[36]);
        JButton jButton = new JButton(Messages2.get(strings[26]));
        jButton.setActionCommand(strings[44]);
        jButton.addActionListener(actionEvent -> this.dialog.dispose());
        jPanel.setLayout(new MigLayout("", strings[17], strings[39]));
        jButton.setIcon(IconLoader.load(strings[7], strings[4], 16));
        jPanel.add(jButton, strings[0]);
        this.getRootPane().setDefaultButton(jButton);
    }

    private void buildSection(boolean primary, String details, SystemInfo systemInfo) {
        JLabel jLabel = new JLabel(Messages2.get(strings[47]));
        this.contentPanel.add(jLabel, strings[20]);
        this.buildOptions(primary, systemInfo);
        this.buildAdvanced(primary, details, systemInfo);
    }

    protected void buildOptions(boolean primary, SystemInfo systemInfo) {
        // Preselected, so this option is the active choice until the second radio in choiceGroup
        // is picked.
        JRadioButton jRadioButton = new JRadioButton(Messages2.get(strings[9]));
        jRadioButton.setSelected(true);
        this.choiceGroup.add(jRadioButton);
        this.contentPanel.add(jRadioButton, strings[8]);
        URL url = systemInfo.getReportUrl(primary);
        String linkText = Messages2.get(strings[37]);
        String host = url.getHost();
        // The button text joins the localized link text with the host of the report URL, so a URL
        // without a host puts an empty host into the text.
        String buttonText = strings[5] + linkText + strings[56] + host + strings[27];
        JButton jButton = new JButton(buttonText);
        // 1 is SwingConstants.TOP.
        jButton.setVerticalAlignment(1);
        // The report text is fetched when the button is clicked, not when the dialog is built.
        jButton.addActionListener(actionEvent -> this.copyAndOpen(url, systemInfo.getReportText(primary)));
        this.contentPanel.add(jButton, strings[28]);
        JLabel jLabel = new JLabel(Messages2.get(strings[6]));
        this.contentPanel.add(jLabel, strings[24]);
        JLabel jLabel2 = new JLabel(Messages2.get(strings[58]));
        this.contentPanel.add(jLabel2, strings[29]);
        String hint = Messages2.get(strings[35]);
        if (!primary) {
            hint = Messages2.get(strings[18]);
        }
        JLabel jLabel3 = new JLabel(hint);
        this.contentPanel.add(jLabel3, strings[59]);
        JLabel jLabel4 = new JLabel(Messages2.get(strings[52]));
        this.contentPanel.add(jLabel4, strings[1]);
        // hint is reused for a second label, with another pair of keys chosen by primary.
        hint = Messages2.get(strings[23]);
        if (!primary) {
            hint = Messages2.get(strings[31]);
        }
        jLabel3 = new JLabel(hint);
        this.contentPanel.add(jLabel3, strings[42]);
    }

    /**
     * The text goes to the clipboard first, so it is available even if browsing is unsupported or
     * fails. The dialog is hidden only after browse returns normally. When no browse action
     * exists, nothing else happens and the dialog stays open. Errors from toURI or browse are
     * logged, not rethrown.
     */
    protected void copyAndOpen(URL url, String text) {
        StringSelection stringSelection = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        try {
            URI uri = url.toURI();
            Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
            if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                desktop.browse(uri);
                this.dialog.setVisible(false);
            }
        }
        catch (Exception exception) {
            Log.logger.error(strings[53] + exception.getMessage());
        }
    }

    /**
     * The second radio shares choiceGroup, so picking it deselects the first. Neither button's
     * listener checks which radio is selected.
     */
    protected void buildAdvanced(boolean primary, String details, SystemInfo systemInfo) {
        JRadioButton jRadioButton = new JRadioButton(Messages2.get(strings[40]));
        this.choiceGroup.add(jRadioButton);
        this.contentPanel.add(jRadioButton, strings[60]);
        JLabel jLabel = new JLabel(Messages2.get(strings[51]));
        this.contentPanel.add(jLabel, strings[16]);
        String buttonText = Messages2.get(strings[25]);
        if (!primary) {
            buttonText = Messages2.get(strings[3]);
        }
        JButton jButton = new JButton(buttonText);
        jButton.addActionListener(actionEvent -> this.composeMail(primary, details, systemInfo));
        this.contentPanel.add(jButton, strings[41]);
        JLabel jLabel2 = new JLabel(Messages2.get(strings[15]));
        this.contentPanel.add(jLabel2, strings[45]);
    }

    /**
     * The subject key is strings[48] only when the report is primary and getOptionalDetail returns
     * null; every other case uses strings[33]. Each key is used as a format string with the
     * display name. Failures from browse2 are logged with separate prefixes for I/O and URI syntax
     * errors.
     */
    protected void composeMail(boolean primary, String details, SystemInfo systemInfo) {
        String optionalDetail = SystemInfo.getOptionalDetail();
        try {
            String recipient = strings[30];
            String unusedText = "";
            String subject;
            if (primary) {
                subject = String.format(Messages2.get(strings[48]), systemInfo.getDisplayName());
                if (optionalDetail != null) {
                    subject = String.format(Messages2.get(strings[33]), systemInfo.getDisplayName());
                }
            } else {
                subject = String.format(Messages2.get(strings[33]), systemInfo.getDisplayName());
            }
            ReportDialog.browse2(recipient, subject, this.buildBody(primary, details, systemInfo));
        }
        catch (IOException iOException) {
            Log.logger.error(strings[14] + iOException.getMessage());
        }
        catch (URISyntaxException uRISyntaxException) {
            Log.logger.error(strings[55] + uRISyntaxException.getMessage());
        }
    }

    /**
     * The opening text mirrors composeMail: a primary report adds the strings[10] text only when
     * an optional detail exists, and a non-primary report always uses it. Then come version and
     * build, system description, environment, details and the note, with strings[19] written after
     * each of the last four sections.
     */
    protected String buildBody(boolean primary, String details, SystemInfo systemInfo) {
        String optionalDetail = SystemInfo.getOptionalDetail();
        StringBuilder stringBuilder = new StringBuilder();
        if (primary) {
            stringBuilder.append(String.format(Messages2.get(strings[38]), systemInfo.getDisplayName()));
            if (optionalDetail != null) {
                stringBuilder.append(String.format(Messages2.get(strings[10]), systemInfo.getDisplayName()));
            }
        } else {
            stringBuilder.append(String.format(Messages2.get(strings[10]), systemInfo.getDisplayName()));
        }
        stringBuilder.append(strings[2]);
        stringBuilder.append(strings[21]);
        stringBuilder.append(BuildInfo.getVersion());
        stringBuilder.append("");
        stringBuilder.append(BuildInfo.getBuild());
        stringBuilder.append(strings[19]);
        stringBuilder.append(systemInfo.describeSystem());
        stringBuilder.append(strings[19]);
        stringBuilder.append(systemInfo.describeEnvironment());
        stringBuilder.append(strings[19]);
        stringBuilder.append(strings[32]);
        stringBuilder.append(details);
        stringBuilder.append(strings[19]);
        stringBuilder.append(strings[54]);
        stringBuilder.append(this.note);
        stringBuilder.append(strings[19]);
        return stringBuilder.toString();
    }

    /**
     * Only subject and body are encoded; the recipient is inserted as is. Any I/O or URI syntax
     * failure propagates to the caller.
     */
    public static void browse2(String recipient, String subject, String body) throws IOException, URISyntaxException {
        String address = String.format(strings[12], recipient, ReportDialog.encode(subject), ReportDialog.encode(body));
        Desktop.getDesktop().browse(new URI(address));
    }

    /**
     * Encodes with the charset named by strings[34]. An unknown charset name is rethrown as an
     * unchecked RuntimeException, so callers only need to handle the checked errors from browse2.
     */
    private static final String encode(String text) {
        try {
            return URLEncoder.encode(text, strings[34]).replace("", strings[13]);
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new RuntimeException(unsupportedEncodingException);
        }
    }
}
