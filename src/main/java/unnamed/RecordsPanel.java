/*
 * Specializes ScheduleFrame into a transaction editor: it titles the filter and entry panels the
 * base class created, fills the entry panel, and supplies the table's headers and rows from the
 * holder's transaction list. buildEntryInput places a transform row, a checkbox controlling a
 * panel of start and end date buttons, and an Add button. One AtomicInteger row counter is shared
 * by the helper calls and the constraint strings, so each component lands below the rows already
 * placed. Add appends a Transaction both to the holder and to the table model, in the same
 * six-column order that createHeaders and loadRows use. Labels and layout constraints come from
 * the strings4 table decoded in the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Matrix4;
import net.miginfocom.swing.MigLayout;

public class RecordsPanel extends ScheduleFrame {

    /**
     * Creates the panel for adding transactions. Besides the transform row it
     * has buttons for picking the start and end date of a transaction.
     */
    public RecordsPanel(String displayName, MainFrame2 mainFrame,
            Holder holder) {
        // The base constructor must run first; it creates filterPanel and entryPanel, whose
        // borders are set next.
        super(displayName, mainFrame, holder);
        this.filterPanel.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                strings4[16], TitledBorder.CENTER, TitledBorder.TOP, null,
                (Color) null));
        this.entryPanel.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                strings4[8], TitledBorder.CENTER, TitledBorder.TOP, null,
                (Color) null));
        // Called last, after both borders are in place.
        refresh();
    }

    /**
     * Adds the transform row, the checkbox and the start and end date buttons
     * to the entry panel.
     */
    @Override
    protected void buildEntryInput() {

        // create the input fields
        Matrix4 m = holder.getDocument().getLocalMatrix();
        // Grid rows below 5 are left to whatever the base layout already holds. The counter is
        // passed as a mutable holder so the helper can advance it past the rows it adds.
        AtomicInteger atomicIndex = new AtomicInteger(5);
        FieldRow tr = NumberFormat2.addTransformRow(entryPanel, strings4[24], strings4[17], m, atomicIndex);
        tr.layoutRow();
        tr.setExpanded(true);
        tr.setEditable(true);

        // checkbox and the panel holding the date buttons
        JPanel durationPanel = new JPanel();
        durationPanel.setLayout(new MigLayout("", strings4[4], strings4[14]));
        final JLabel durationLabel = new JLabel(strings4[19]);
        // AtomicInteger's toString gives its current value, so at row 7 the constraint reads
        // prefix + "7" + suffix.
        entryPanel.add(durationLabel, strings4[22] + atomicIndex + strings4[1]);
        durationLabel.setToolTipText(getHelpText());
        checkBox = new JCheckBox(strings4[6], true);
        entryPanel.add(checkBox, strings4[7] + atomicIndex + strings4[5]);
        // The listener gets the date panel and the shared row counter, to place or hide that panel
        // when the box changes.
        checkBox.addActionListener(new ToggleListener(this, durationPanel, atomicIndex));
        
        // start date
        JButton logfile = new JButton(strings4[26]);
        // startPicker and endPicker come from the base class. These buttons only show them, and
        // Add reads their dates later.
        logfile.addActionListener((ActionEvent ev)->{startPicker.setVisible(true);});
        durationPanel.add(logfile, strings4[23]);

        // end date
        JButton configfile = new JButton(strings4[3]);
        configfile.addActionListener((ActionEvent ev)->{endPicker.setVisible(true);});
        durationPanel.add(configfile, strings4[13]);

        // adds the transaction to the holder and to the table
        final JButton addButton = new JButton(strings4[0]);
        addButton.addActionListener((ActionEvent ev)->{
             String text = tr.textField.getText();
             boolean canDupe = checkBox.isSelected();
             Date initialTime = startPicker.getDate();
             Date endTime = endPicker.getDate();
             Matrix4 matrix = tr.transform;
             // The id is the list size plus one as text; with three transactions stored, the new
             // one gets "4". The creation time comes from the holder's calendar, not from the
             // pickers.
             Transaction newTransaction = new Transaction(
                     "" + (holder.getTransactions().size() + 1),
                     text, matrix, holder.getCalendar().getTimeInMillis(),
                     canDupe, initialTime.getTime(), endTime.getTime());
             // Added to the holder before the table row, so the next Add counts this one when
             // forming its id.
             holder.getTransactions().add(newTransaction);
             tableModel.addRow(new Object[]{newTransaction.getId(),
                         newTransaction.getName(),
                         newTransaction.getTransform().toString(),
                         NumberFormat2.formatDuration(newTransaction.getDuration()),
                         DateFormatter.format(new Date(newTransaction.getStartTime()), strings4[21]),
                         DateFormatter.format(new Date(newTransaction.getEndTime()), strings4[21])
                     });
         });
        // Skips two grid rows before the Add button; from 7 the button goes to row 9, and the
        // constraint uses that value twice.
        atomicIndex.set(atomicIndex.get()+2);
        entryPanel.add(addButton, strings4[2] + atomicIndex + strings4[20] + atomicIndex + strings4[5]);
    }

    @Override
    protected Object[] createHeaders() {
        // Six headers, in the same order as the six values in each row array below.
        return new Object[]{strings4[11], strings4[12], strings4[18], strings4[15], strings4[25], strings4[9]};
                
    }

    @Override
    protected void loadRows() {
        AppState[] projStates = ScheduleFrame.getSharedState();
        // Rows are appended in list order. The model is not cleared here, so existing rows stay
        // ahead of the new ones.
        if (holder.getTransactions().size() > 0) {
            for (Transaction t : holder.getTransactions()) {
                Object[] data = new Object[]{t.getId(),
                    t.getName(),
                    t.getTransform().toString(),
                    NumberFormat2.formatDuration(t.getDuration()),
                    DateFormatter.format(new Date(t.getStartTime()), strings4[10]),
                    DateFormatter.format(new Date(t.getEndTime()), strings4[21])
                };
                tableModel.addRow(data);
            }
        }
    }
    private static final String[] strings4;
    static {
        // Same unpacking as in the editor window, into 27 slots. The first text uses key 50 and
        // starts with a part of 7 chars.
        String[] decoded = new String[27];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\007';
        int pos = -1;
        int key = 50;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            // every char is xored with the part key and a mask repeating every 7 chars
            do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    // Positions 5 and 6 of each 7-char cycle share mask 77.
                    mask = 77;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            // '\r' is 13, the first part's length in the second text, which uses key 33.
            partLength = '\r';
            pos = -1;
            key = 33;
            secondPart = true;
        }
        strings4 = decoded;
    }
    
}
