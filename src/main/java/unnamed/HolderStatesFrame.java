/*
 * Builds a Swing window that lists one holder's states in a table and offers controls for relating
 * that holder to the other holders of the booking. The base ScheduleFrame's hook methods supply
 * the column headers, the rows taken from the holder's states, the entry area, a table mouse
 * listener and two footer buttons. buildEntryInput creates the panels and then calls
 * populateComboBoxes, setControlsEnabled(true) and addButton in that order. The name combo and the
 * name-to-object maps filled during that build are read later by listener objects constructed with
 * this frame. All visible text and most layout constraints come from a string table decoded once
 * in the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Specialises ScheduleFrame for a holder's states and hands itself to the listener classes it
 * constructs, so those listeners can reach its combos, panels and lookup maps.
 */
public class HolderStatesFrame extends ScheduleFrame implements KeyHandler, MouseListener {
    /**
     * Table of 74 strings filled once by the static initializer. Labels, headers, date patterns
     * and MigLayout constraints are fetched from it by index, so changing an entry's position
     * changes which widget shows it.
     */
    private static final String[] strings3;

    // Decodes the class's string table.
    static {
        // Holds one decoded string per chunk; index counts the chunks stored so far.
        String[] decoded = new String[74];
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first chunk's length is a fixed value; each later chunk's length is read from the
        // character that follows the previous chunk.
        char blockSize = 14;
        int pos = -1;
        outer:
        while (true) {
            // Base value XORed into every character of a chunk along with the position mask; the
            // second source uses 91 instead of 4.
            int start = 4;
            pos++;
            // pos was just advanced past the length character, so the chunk spans exactly
            // blockSize characters starting there.
            String chunk = encoded.substring(pos, pos + blockSize);
            int k = -1;
            while (true) {
                int mode = k;
                int mode2 = k;
                char[] chars = chunk.toCharArray();
                int chunkLen = chars.length;
                int j = 0;
                int len = chunkLen;
                char[] chars1 = chars;
                int xorBase = start;
                int more;
                // A one-character chunk skips straight to the completion check instead of entering
                // the XOR loop first.
                if (chunkLen <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }
                while (true) {
                    if (more != 0) {
                        int len2 = len;
                        char[] chars2 = chars1;
                        int idx = xorBase;
                        len = len2;
                        // Once j has passed every character, the chunk is complete and is interned
                        // as the next string.
                        if (len2 <= j) {
                            String str = new String(chars1).intern();
                            int len3 = len;
                            switch (mode) {
                                case 0:
                                    decoded[index++] = str;
                                    if ((pos += blockSize) < encodedLength) {
                                        // Reads the next chunk's length from the character at the
                                        // new position; the outer loop's pos++ then steps over it.
                                        blockSize = encoded.charAt(pos);
                                        break;
                                    }
                                    // Publishes the finished array only after the final chunk of
                                    // the last source has been stored.
                                    strings3 = decoded;
                                    break outer;
                                default:
                                    decoded[index++] = str;
                                    if ((pos += blockSize) < encodedLength) {
                                        blockSize = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    // Switches to a second encoded source with its own starting
                                    // chunk length of 20 and, below, a new XOR base.
                                    encoded = "";
                                    encodedLength = encoded.length();
                                    blockSize = 20;
                                    pos = -1;
                                    break;
                            }
                            start = 91;
                            pos++;
                            chunk = encoded.substring(pos, pos + blockSize);
                            k = 0;
                            break;
                        }
                        more = 0;
                        continue;
                    }
                    int len2 = xorBase;
                    char[] chars2 = chars1;
                    int idx = j;
                    while (true) {
                        char[] chars3 = chars2;
                        int len3 = idx;
                        int xorBase2 = len2;
                        char ch = chars2[idx];
                        int mask;
                        // The mask repeats every seven characters. For example, at j = 9 the case
                        // is 9 % 7 = 2, so mask 63 applies, and with base 4 the character is XORed
                        // with 4 ^ 63 = 59.
                        switch (j % 7) {
                            case 0:
                                mask = 105;
                                break;
                            case 1:
                                mask = 100;
                                break;
                            case 2:
                                mask = 63;
                                break;
                            case 3:
                                mask = 96;
                                break;
                            case 4:
                                mask = 51;
                                break;
                            case 5:
                                mask = 103;
                                break;
                            default:
                                mask = 73;
                                break;
                        }
                        // Decodes the character in place, so chars1 becomes the decoded text when
                        // the loop ends.
                        chars3[len3] = (char) (ch ^ (xorBase2 ^ mask));
                        j++;
                        if (xorBase != 0) {
                            more = 1;
                            break;
                        }
                        len2 = xorBase;
                        chars2 = chars1;
                        idx = xorBase;
                    }
                }
            }
        }
    }

    /**
     * Other holders of the booking, keyed by name and filled by populateComboBoxes. The frame's
     * own holder is left out, and a later holder with a duplicate name replaces the earlier one.
     */
    HashMap<String, Holder> modulesByName = new HashMap<>();
    private HashMap<String, Route> pluginsByName = new HashMap<>();

    @Override
    public HashMap<String, Holder> getHolders() {
        return modulesByName;
    }

    FieldRow primarySelection = null;
    FieldRow secondarySelection = null;
    public HashMap<String, Route> getPluginsByName() {
        return pluginsByName;
    }

    /**
     * Objects of the schedule, set in populateComboBoxes; it stays null when schedule is null.
     */
    private List<Document2> entries;
    JComboBox nameCombo;
    JComboBox altNameCombo = null;
    private JTextField filterField;
    private JComboBox typeCombo;
    private JComboBox statusCombo;
    JTextField nameField2;
    /**
     * Names shown in nameCombo and altNameCombo. It has one slot fewer than the booking has
     * holders, because the frame's own holder is skipped.
     */
    private String[] moduleNames;

    @Override
    public List<Booking> getBookings() {
        return schedule.getBookings();
    }

    JComboBox leftItemCombo;
    JComboBox rightItemCombo;
    /**
     * Map the names shown in leftItemCombo and rightItemCombo back to their ModelItems. Both are
     * filled in setControlsEnabled, and a duplicate name keeps only the last item.
     */
    HashMap<String, ModelItem> leftItemsByName = new HashMap<>();
    HashMap<String, ModelItem> rightItemsByName = new HashMap<>();
    JComboBox sortCombo;
    JComboBox groupCombo;
    CheckRow fileHandler;
    CheckRow sourceHandler;
    CheckRow targetHandler;
    CheckRow exportHandler;
    CheckRow importHandler;
    CheckRow reportHandler;
    JButton actionButton = null;
    JComboBox modeCombo = null;
    FieldRow selectedTarget = null;
    FieldRow selectedSource = null;
    private ScheduleFrame detailPanel = null;
    JTextField searchField2 = null;
    JCheckBox enableCheckBox;
    JButton extraButton;
    JButton refreshButton;
    JLabel statusLabel;
    JLabel hintLabel;
    JCheckBox advancedCheckBox;
    JRadioButton secondRadio = null;
    JPanel mainPanel;
    private JCheckBox toggleCheckBox;
    JPanel extraPanel;
    /**
     * ItemFrame built hidden in setControlsEnabled; it receives the registration consumer so items
     * chosen there are registered with the schedule summary.
     */
    ScheduleFrame hiddenPanel;
    JCheckBox visibilityCheckBox;

    /**
     * Opens a BookingFrame for the same session and holder, passing the six flags through
     * unchanged. It retitles the child's entry border and removes the child's side panel before
     * refreshing, so the refreshed layout no longer includes that panel.
     */
    final void openDialog(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        String[] strings3 = HolderStatesFrame.strings3;
        ScheduleFrame frame = new BookingFrame(this,
                strings3[13],
                session, holder, flag1, flag2, flag3, flag4, flag5, flag6);
        frame.entryPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings3[21], 2, 2, null, null));
        frame.bodyPanel.remove(frame.sidePanel);
        frame.refresh();
        frame.setVisible(true);
    }

    /**
     * Appends one button to the entry panel; ShowButtonAction receives this frame so it can read
     * the frame's fields when clicked.
     */
    private void addButton() {
        String[] strings3 = HolderStatesFrame.strings3;
        JButton button = new JButton(
                strings3[11]);
        button.addActionListener(new ShowButtonAction(this));
        entryPanel.add(button, strings3[19]);
    }

    /**
     * Adds the text field, the holder-name combos and an add/remove button panel to mainPanel, and
     * records each other holder in modulesByName. mainPanel must already exist, so buildEntryInput
     * creates it first.
     */
    private void populateComboBoxes() {
        AppState[] sharedState = getSharedState();
        entries = null;
        AppState[] sharedState1 = sharedState;
        // Without a schedule, entries stays null rather than failing.
        if (schedule != null) {
            entries = schedule.getObjects();
        }
        moduleNames = null;
        // With four holders that include the current one, the array gets 3 slots. With no holders
        // it stays null, and the combos below are created empty.
        if (booking.getHolders().size() > 0) {
            moduleNames = new String[booking.getHolders().size() - 1];
        }
        int index = 0;
        Iterator iterator = booking.getHolders().iterator();
        int loopState;
        // loopState chooses the next step: 1 checks the iterator for another element, and 0 takes
        // the next holder.
        if (sharedState1 != null) {
            loopState = 0;
        } else {
            loopState = 1;
        }
        while (true) {
            if (loopState != 0) {
                if (!iterator.hasNext()) {
                    altNameBlock:
                    {
                        // The combo filled with names is kept only when getSharedState() returned
                        // null. Otherwise, or when there are no names, an empty combo replaces it.
                        if (moduleNames != null && moduleNames.length > 0) {
                            altNameCombo = new JComboBox<>(moduleNames);
                            if (sharedState1 == null) {
                                break altNameBlock;
                            }
                        }
                        altNameCombo = new JComboBox<>();
                    }
                    String[] strings3 = HolderStatesFrame.strings3;
                    JLabel label = new JLabel(
                            strings3[1]);
                    mainPanel.add(label, strings3[43]);
                    nameField2 = new JTextField();
                    nameField2.setText("");
                    nameField2.setColumns(10);
                    mainPanel.add(nameField2, strings3[15]);
                    JLabel label1 = new JLabel(
                            strings3[10]);
                    mainPanel.add(label1, strings3[64]);
                    nameBlock:
                    {
                        if (moduleNames != null && moduleNames.length > 0) {
                            nameCombo = new JComboBox<>(moduleNames);
                            if (sharedState1 == null) {
                                break nameBlock;
                            }
                        }
                        nameCombo = new JComboBox<>();
                    }
                    // NameAction reacts to changes of the selected holder. setControlsEnabled
                    // later reads the initial selection of this combo to fill the right-hand item
                    // list.
                    nameCombo.addActionListener(new NameAction(this));
                    JPanel mainPanel = this.mainPanel;
                    JComboBox box = nameCombo;
                    String[] strings4 = HolderStatesFrame.strings3;
                    mainPanel.add(box, strings4[36]);
                    JPanel panel = new JPanel();
                    // The button panel uses the same row and column constraints as extraPanel in
                    // buildEntryInplet.
                    panel.setLayout(new MigLayout("", strings4[63], strings4[32]));
                    JLabel label2 = new JLabel(
                            strings4[26]);
                    mainPanel.add(label2, strings4[53]);
                    visibilityCheckBox = new JCheckBox(
                            strings4[23], true);
                    mainPanel.add(visibilityCheckBox, strings4[9]);
                    visibilityCheckBox.addActionListener(new ToggleListener(this, panel));
                    JButton button = new JButton(
                            strings4[44]);
                    button.addActionListener(new AddAction(this));
                    panel.add(button, strings4[15]);
                    JButton button1 = new JButton(
                            strings4[41]);
                    button1.addActionListener(new RemoveAction(this));
                    panel.add(button1, strings4[0]);
                    // Lets the base class add its time-related buttons to the same panel after the
                    // add and remove buttons.
                    addTimeButtons(panel);
                    return;
                }
                loopState = 0;
                continue;
            }
            Holder holder1 = (Holder) iterator.next();
            // Identity comparison: only the exact holder object this frame was built for is
            // excluded, not another holder with an equal name.
            if (holder1 != this.holder) {
                holder1.getDocument();
                moduleNames[index] = holder1.getName();
                modulesByName.put(holder1.getName(), holder1);
                index++;
                loopState = 1;
                continue;
            }
            loopState = 1;
        }
    }


    /**
     * Starts the application on the Swing event dispatch thread through AppStarter.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new AppStarter());
    }

    /**
     * Sets the filter and entry borders after the base constructor has run, then calls refresh so
     * the frame reflects the new titles and its data.
     */
    public HolderStatesFrame(String name, MainFrame2 project, Holder holder) {
        super(name, project, holder);
        JPanel filterPanel = this.filterPanel;
        EtchedBorder border = new EtchedBorder(1, Color.DARK_GRAY, null);
        String[] strings3 = HolderStatesFrame.strings3;
        filterPanel.setBorder(new TitledBorder(border,
                strings3[37], 2, 2, null, null));
        entryPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings3[7], 2, 2, null, null));
        refresh();
    }

    private void showAll() {
        // Shortcut used by the extended-mode button: opens the booking dialog with all six flags
        // set.
        this.openDialog(true, true, true, true, true, true);
    }

    /**
     * Builds the extended controls on extraPanel only when the MY4D_EXTENDED setting is on.
     * enabled is applied to most controls, while the mode combo and the action button always start
     * disabled. Both nameCombo and extraPanel must already exist, because the right item list is
     * read from the holder selected in nameCombo.
     */
    private void setControlsEnabled(final boolean enabled) {
        AppState[] sharedState = getSharedState();
        // Registers a chosen CollectionItem or DataSet with the schedule summary, with this frame
        // passed alongside. When getSharedState() is null, a CollectionItem returns early, so the
        // DataSet check is skipped.
        final Consumer<ImportOptions> consumer2 = options -> {
            AppState[] lambdaState = getSharedState();
            if (options instanceof CollectionItem) {
                final CollectionItem item = (CollectionItem) options;
                schedule.getSummary().register(item, this);
                if (lambdaState == null) {
                    return;
                }
            }
            if (options instanceof DataSet) {
                final DataSet set = (DataSet) options;
                schedule.getSummary().register(set, this);
            }
        };

        String[] strings3 = HolderStatesFrame.strings3;
        // Created even when the extended setting is off, so advancedCheckBox is never null after
        // this method; in extended mode it is replaced below.
        advancedCheckBox = new JCheckBox(
                strings3[25]);
        AppState[] sharedState1 = sharedState;
        if (Settings2.MY4D_EXTENDED.isEnabled()) {
            JLabel label = new JLabel(
                    strings3[33]);
            label.setEnabled(enabled);
            extraPanel.add(label, strings3[12]);
            JButton button = new JButton(
                    strings3[18]);
            button.addActionListener(event -> showAll());
            button.setEnabled(enabled);
            extraPanel.add(button, strings3[38]);
            JRadioButton firstRadio = new JRadioButton(
                    strings3[31]);
            firstRadio.setMnemonic(66);
            firstRadio.setActionCommand(
                    strings3[6]);
            firstRadio.setSelected(true);
            firstRadio.addActionListener(new FirstRadioAction(this));
            firstRadio.setEnabled(enabled);
            extraPanel.add(firstRadio, strings3[14]);
            secondRadio = new JRadioButton(
                    strings3[48]);
            secondRadio.setMnemonic(67);
            secondRadio.setActionCommand(
                    strings3[59]);
            secondRadio.addActionListener(new SecondRadioAction(this));
            secondRadio.setEnabled(enabled);
            extraPanel.add(secondRadio, strings3[54]);
            ButtonGroup group = new ButtonGroup();
            group.add(firstRadio);
            group.add(secondRadio);
            // The mode combo offers one fixed entry and follows the same shared-state rule as the
            // other combos.
            String[] items = new String[1];
            items[0] = strings3[39];
            modeBlock:
            {
                if (items != null && items.length > 0) {
                    modeCombo = new JComboBox<>(items);
                    if (sharedState1 == null) {
                        break modeBlock;
                    }
                }
                modeCombo = new JComboBox<>();
            }
            modeCombo.setEnabled(false);
            modeCombo.addActionListener(new ModeAction(this));
            JPanel extra = this.extraPanel;
            JComboBox box = modeCombo;
            String[] strings4 = HolderStatesFrame.strings3;
            extra.add(box, strings4[60]);
            // The item frame is fully built and refreshed but kept invisible; other code can show
            // it later without rebuilding it.
            hiddenPanel = new ItemFrame(this,
                    strings4[66],
                    session, this.holder, consumer2);
            hiddenPanel.entryPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), strings4[5], 2, 2, null, null));
            hiddenPanel.bodyPanel.remove(hiddenPanel.sidePanel);
            hiddenPanel.refresh();
            hiddenPanel.setVisible(false);
            actionButton = new JButton(
                    strings4[4]);
            actionButton.setEnabled(false);
            actionButton.addActionListener(new ActionButtonAction(this));
            extraPanel.add(actionButton, strings4[27]);
            advancedCheckBox = new JCheckBox(
                    strings4[49]);
            advancedCheckBox.addActionListener(new AdvancedAction(this));
            advancedCheckBox.setEnabled(enabled);
            extraPanel.add(advancedCheckBox, strings4[67]);
            statusLabel = new JLabel(
                    strings4[69]);
            statusLabel.setVisible(false);
            statusLabel.setEnabled(false);
            // The earlier setEnabled(false) is overridden here, so the label ends up enabled
            // exactly when enabled is true; the same pattern repeats on the controls below.
            statusLabel.setEnabled(enabled);
            extraPanel.add(statusLabel, strings4[47]);
            // Left-hand items come from the frame's own holder's document; a missing document or
            // item list leaves leftNames null and the combo empty.
            Document2 document = this.holder.getDocument();
            List list = null;
            if (document != null) {
                list = document.getItems();
            }
            String[] leftNames = null;
            if (list != null) {
                // One array slot per item, in list order, so combo positions match list indices.
                leftNames = new String[list.size()];
                int index = 0;
                int loopState;
                if (sharedState1 != null) {
                    loopState = 0;
                } else {
                    loopState = 1;
                }
                while (true) {
                    if (loopState != 0) {
                        if (index >= list.size()) {
                            break;
                        }
                        loopState = 0;
                    } else {
                        ModelItem item = (ModelItem) list.get(index);
                        leftNames[index] = item.getName();
                        leftItemsByName.put(item.getName(), item);
                        index++;
                        loopState = 1;
                    }
                }
            }
            leftBlock:
            {
                if (leftNames != null && leftNames.length > 0) {
                    leftItemCombo = new JComboBox<>(leftNames);
                    if (sharedState1 == null) {
                        break leftBlock;
                    }
                }
                leftItemCombo = new JComboBox<>();
            }
            leftItemCombo.setVisible(false);
            leftItemCombo.setEnabled(false);
            leftItemCombo.setEnabled(enabled);
            JPanel extra1 = this.extraPanel;
            JComboBox box1 = leftItemCombo;
            String[] strings5 = HolderStatesFrame.strings3;
            extra1.add(box1, strings5[56]);
            // The extra button exists only when the holder's document is also ImportOptions.
            // Otherwise extraButton keeps any earlier value.
            if (document instanceof ImportOptions) {
                final ImportOptions options2 = (ImportOptions) document;
                extraButton = new JButton(
                        strings5[62]);
                extraButton.addActionListener(new ExtraAction(this, consumer2, options2));
                extraButton.setVisible(false);
                extraButton.setEnabled(false);
                extraButton.setEnabled(enabled);
                extraPanel.add(extraButton, strings5[22]);
            }
            String[] strings6 = HolderStatesFrame.strings3;
            hintLabel = new JLabel(
                    strings6[3]);
            hintLabel.setVisible(false);
            hintLabel.setEnabled(false);
            hintLabel.setEnabled(enabled);
            extraPanel.add(hintLabel, strings6[52]);
            // The right-hand list follows whatever holder nameCombo shows at build time. If that
            // name is not in modulesByName, or the holder has no document, the right combo is
            // empty.
            String selectedItem = (String) nameCombo.getSelectedItem();
            Holder selectedHolder = modulesByName.get(selectedItem);
            Document2 document1 = null;
            if (selectedHolder != null) {
                document1 = selectedHolder.getDocument();
            }
            List list1 = null;
            if (document1 != null) {
                list1 = document1.getItems();
            }
            String[] rightNames = null;
            if (list1 != null) {
                rightNames = new String[list1.size()];
                int index1 = 0;
                int loopState1;
                if (sharedState1 != null) {
                    loopState1 = 0;
                } else {
                    loopState1 = 1;
                }
                while (true) {
                    if (loopState1 != 0) {
                        if (index1 >= list1.size()) {
                            break;
                        }
                        loopState1 = 0;
                    } else {
                        ModelItem item = (ModelItem) list1.get(index1);
                        rightNames[index1] = item.getName();
                        rightItemsByName.put(item.getName(), item);
                        index1++;
                        loopState1 = 1;
                    }
                }
            }
            rightBlock:
            {
                if (rightNames != null && rightNames.length > 0) {
                    rightItemCombo = new JComboBox<>(rightNames);
                    if (sharedState1 == null) {
                        break rightBlock;
                    }
                }
                rightItemCombo = new JComboBox<>();
            }
            rightItemCombo.setVisible(false);
            rightItemCombo.setEnabled(false);
            rightItemCombo.setEnabled(enabled);
            JPanel extra2 = this.extraPanel;
            JComboBox box2 = rightItemCombo;
            String[] strings7 = HolderStatesFrame.strings3;
            extra2.add(box2, strings7[16]);
            // Like the other right-side controls, the refresh button starts hidden. RefreshAction
            // gets the registration consumer to reuse when it runs.
            refreshButton = new JButton(
                    strings7[51]);
            refreshButton.setVisible(false);
            refreshButton.setEnabled(false);
            refreshButton.addActionListener(new RefreshAction(this, consumer2));
            refreshButton.setEnabled(enabled);
            extraPanel.add(refreshButton, strings7[35]);
        }
    }

    @Override
    protected void buildEntryInput() {
        this.mainPanel = new JPanel();
        JPanel mainPanel = this.mainPanel;
        String[] strings3 = HolderStatesFrame.strings3;
        mainPanel.setLayout(new MigLayout("", strings3[58], strings3[8]));
        this.entryPanel.add(this.mainPanel, strings3[70]);
        this.toggleCheckBox = new JCheckBox(
                strings3[68]);
        this.entryPanel.add(this.toggleCheckBox, strings3[28]);
        this.extraPanel = new ExtraPanel(this);
        this.toggleCheckBox.addActionListener(new ToggleListener(this, this.extraPanel));
        this.extraPanel.setLayout(new MigLayout("", strings3[63], strings3[32]));
        populateComboBoxes();
        setControlsEnabled(true);
        this.addButton();
    }

    @Override
    protected Object[] createHeaders() {
        Object[] headers = new Object[9];
        String[] strings3 = HolderStatesFrame.strings3;
        headers[0] = strings3[24];
        headers[1] = strings3[50];
        headers[2] = strings3[72];
        headers[3] = strings3[29];
        headers[4] = strings3[20];
        headers[5] = strings3[30];
        headers[6] = strings3[2];
        headers[7] = strings3[65];
        headers[8] = strings3[55];
        return headers;
    }

    @Override
    protected void loadRows() {
        AppState[] sharedState = getSharedState();
        if (this.holder.getStates().size() > 0) {
            Iterator iterator = this.holder.getStates().iterator();
            int loopState;
            if (sharedState != null) {
                loopState = 0;
            } else {
                loopState = 1;
            }
            while (true) {
                if (loopState != 0) {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    loopState = 0;
                } else {
                    ObjectState state = (ObjectState) iterator.next();
                    Object[] row = new Object[9];
                    row[0] = state.getName();
                    row[1] = state.getDescription();
                    // States without a holder show an empty cell instead of failing.
                    row[2] = state.getHolder() != null ? state.getHolder().getName() : "";
                    String[] strings3 = HolderStatesFrame.strings3;
                    row[3] = strings3[61];
                    // Columns 4 and 5 use the same fixed string for every state, and column 3 uses
                    // another fixed string.
                    row[4] = strings3[57];
                    row[5] = strings3[57];
                    // Duration and both timestamps come from the state. The times are converted
                    // with new Date(long), as milliseconds since the epoch, and each is formatted
                    // with its own pattern from the table.
                    row[6] = NumberFormat2.formatDuration(state.getDuration());
                    row[7] = DateFormatter.format(new Date(state.getStartTime()), strings3[73]);
                    row[8] = DateFormatter.format(new Date(state.getEndTime()), strings3[45]);
                    this.tableModel.addRow(row);
                    loopState = 1;
                }
            }
        }
    }

    @Override
    protected void addTableListener() {
        // Table clicks are handled by TableMouseListener, which receives this frame.
        table.addMouseListener(new TableMouseListener(this));
    }

    @Override
    protected void buildFooterButtons() {
        String[] strings3 = HolderStatesFrame.strings3;
        JButton button = new JButton(
                strings3[42]);
        button.addActionListener(new SaveAction(this));
        buttonPanel.setLayout(new MigLayout("",
                strings3[71],
                strings3[17]));
        buttonPanel.add(button, strings3[34]);
        JButton button1 = new JButton(
                strings3[40]);
        button1.addActionListener(new RestoreStatesAction(this));
        buttonPanel.add(button1, strings3[46]);
    }
}
