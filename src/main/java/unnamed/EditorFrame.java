/*
 * Builds a small always-on-top window for editing one Goal's name and start date, and saves the
 * result to a Booking repository. The constructor takes the goal from the repository only when
 * exactly one item is selected; otherwise Confirm creates a new Goal. The Start button opens a
 * DateTimeDialog, and Confirm later reads that dialog's date. Confirm then writes the name and
 * date into the goal, stores it and hides the window. All titles, labels and MigLayout constraints
 * are read from the static strings table, which the static initializer fills before any instance
 * exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EditorFrame extends JFrame implements KeyHandler, MouseListener {

    private JPanel contentPanel;
    private Project2 owner = null;
    private DateTimeDialog selectedDate;
    Booking repository = null;

    public EditorFrame(final Project2 owner, Booking repository) {
        setTitle(strings[9]);
        this.contentPanel = new JPanel();
        this.owner = owner;
        this.repository = repository;
        // With no repository the constructor stops here, so the frame keeps only its title: no
        // content pane, no listeners, and it is never made visible.
        if (this.repository == null) {
            return;
        }
        JPanel entryPanel = new JPanel();
        contentPanel.setLayout(new MigLayout("", strings[6], strings[2]));
        contentPanel.add(entryPanel, strings[1]);
        this.setContentPane(contentPanel);
        this.addWindowFocusListener(new FocusRefresher(this, owner));
        // With zero or several selected items goal stays null, and the frame behaves as a "new
        // goal" editor.
        if (this.repository.getSelectedCount() == 1) {
            this.goal = this.repository.getSelected();
        }
        entryPanel.setLayout(new MigLayout("", strings[26], strings[14]));
        entryPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                strings[17], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        entryPanel.add(new JLabel(strings[28]), strings[10]);
        final JTextField editField = new JTextField();
        editField.setText(goal != null ? goal.getName() : "");
        editField.setColumns(10);
        entryPanel.add(editField, strings[20]);
        
        entryPanel.add(new JLabel(strings[18]), strings[11]);
        JButton startDateBtn = new JButton(strings[15]);
        startDateBtn.addActionListener((ActionEvent ev)-> {
            // The dialog opens on the goal's current start time, or on the present moment for a
            // new goal.
            Date initialDate = goal!=null?goal.getStart().getTime():new Date();
            // Kept in a field so the Confirm handler can read the chosen date later; until this
            // button is pressed it stays null.
            selectedDate = new DateTimeDialog(2, initialDate);
        });
        entryPanel.add(startDateBtn, strings[12]);
        JPanel buttonsPanel = new JPanel();
        contentPanel.add(buttonsPanel, strings[23]);
        JButton btnConfirm = new JButton(strings[5]);
        btnConfirm.addActionListener((ActionEvent evt) -> {
            String textVal = editField.getText();
            // Goal is created lazily here, so cancelling a new-goal edit never creates one.
            if (goal == null) {
                goal = new Goal();
            }
            goal.setName(textVal);
            // time
            if (selectedDate != null) {
                // Start and end both get the same picked date. If the dialog was never opened, the
                // goal's existing times are left unchanged.
                goal.getStart().setTime(selectedDate.getDate());
                goal.getEnd().setTime(selectedDate.getDate());
            }
            // Only hides the frame after storing. DISPOSE_ON_CLOSE applies to the window's close
            // button, not to this call.
            repository.store(goal);
            setVisible(false);
        });
        buttonsPanel.setLayout(new MigLayout("", strings[22], strings[8]));
        buttonsPanel.add(btnConfirm, strings[36]);
        JButton btnCancel = new JButton(strings[3]);
        btnCancel.addActionListener((ActionEvent ev)->setVisible(false));
        buttonsPanel.add(btnCancel, strings[0]);
        // The summary text is built once, here, so later changes to the goal do not change what
        // the history button carries.
        JButton btnHistory = ButtonFactory.createButton(null, strings[13],
                        strings[13], strings[13], strings[13], strings[35], null,
                        new ToggleAction(this, ""), new Messages(buildSummary()), 32);
        btnHistory.setSelected(false);
        buttonsPanel.add(btnHistory, strings[16]);
        this.setAlwaysOnTop(true);
        this.setBounds(100, 100, 450, 300);
        this.setPreferredSize(new Dimension(400, 200));
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setVisible(true);
        // pack runs after the preferred size was set to 400x200, so it replaces the 450x300 from
        // setBounds. Centering was computed earlier, at the old size.
        pack();
    }

    /**
     * Joins fixed table entries in a fixed order. The milestone fragment, with its two surrounding
     * pieces, is added only when entry 32 is not null.
     */
    public String buildSummary() {
        StringBuilder sb = new StringBuilder();
        String finalMilestone = strings[32];
        sb.append(strings[25]).append(strings[7]);
        if (finalMilestone != null) {
            sb.append(strings[34]).append(finalMilestone).append(strings[29]);
        }
        sb.append(strings[24]);
        sb.append(strings[27]);
        sb.append(strings[19]);
        sb.append(strings[33]);
        sb.append(strings[21]);
        sb.append(strings[4]);
        sb.append(strings[30]);
        sb.append(strings[31]);
        return sb.toString();
    }
    private static final String[] strings;
 
    static {
        // Fills the 37-slot table from packed text. Each part's length sits in the char just
        // before it, except for the first part, whose length is the starting partLength. Once the
        // first text is consumed, the loop restarts once on a second text with its own key and
        // first length.
        String[] decoded = new String[37];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The octal escape '\037' is 31, the first part's length.
        char partLength = '\037';
        // Starting at -1 lets the pos++ at the top of each pass step over a length char; on the
        // first pass it lands on index 0.
        int pos = -1;
        int key = 22;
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
                    mask = 5;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 2;
                    break;
                }
                // For example, at j = 0 with key 22 the char is xored with 22 ^ 5 = 19. Xor twice
                // with the same value restores a char.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Parts fill the table in the order they appear, first text then second.
            decoded[count++] = new String(chars).intern();
            // After a part, pos points at the next part's length char, which becomes the new
            // partLength.
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            // '\034' is 28, the first part's length in the second text, which uses key 46.
            partLength = '\034';
            pos = -1;
            key = 46;
            secondPart = true;
        }
        strings = decoded;
    }
    /**
     * Field initializers run before the constructor body, so this null is set first and the
     * constructor may then overwrite it.
     */
    private Goal goal = null;

    /**
     * Returns true for every key. The VK_CONTROL branch gives the same result as the fallthrough.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent ke) {
        switch (ke.getKeyCode()) {
            case KeyEvent.VK_CONTROL:
                return true;
            default:
                break;
        }
        return true;

    }

    /**
     * All five MouseListener callbacks have empty bodies, so mouse events reaching this frame have
     * no effect.
     */
    @Override
    public void mouseClicked(MouseEvent me) {
    }

    @Override
    public void mousePressed(MouseEvent me) {
    }

    @Override
    public void mouseReleased(MouseEvent me) {
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }

    public static void main(String[] args) {
        // invokeLater runs AppLauncher3 on the Swing event dispatch thread, after main returns.
        EventQueue.invokeLater(new AppLauncher3());
    }

}
